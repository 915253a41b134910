// Stand-in for the AppleJuice SDK (not rebuilt here): a callback interface of it.
package com.appleJuice.api;

import java.util.HashMap;

public interface IBlogTwitterUserInfoCallBack
{
    void BlogTwitterUserInfo(HashMap<String, Object> info);
}
