// Stand-in for the AppleJuice SDK (not rebuilt here): a callback interface of it.
package com.appleJuice.api;

import java.util.HashMap;

public interface IAppleJuiceCallBack
{
    void AppleJuiceLogout();

    void AppleJuiceException(HashMap<String, Object> errorInfo);

    void AppleJuiceActivityWillAppear();

    void AppleJuiceActivityWillDisappear();
}
