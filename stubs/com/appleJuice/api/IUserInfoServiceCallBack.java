// Stand-in for the AppleJuice SDK (not rebuilt here): a callback interface of it.
package com.appleJuice.api;

import java.util.HashMap;

public interface IUserInfoServiceCallBack
{
    void UserInfoServiceSuccess(HashMap<String, Object> info);

    void UserInfoServiceFailure(HashMap<String, Object> failInfo);
}
