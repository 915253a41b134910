// Stand-in for the AppleJuice SDK (not rebuilt here): a callback interface of it.
package com.appleJuice.api;

import java.util.HashMap;

public interface IAuthServiceCallBack
{
    void AuthServiceCancelled();

    void AuthServiceFailed(HashMap<String, Object> failInfo);

    void AuthServiceNeedLogin();

    void AuthServiceSuccess(long uin, HashMap<String, Object> userInfo);

    void AuthServiceVerifyCode(byte[] vfcode);

    void ExchangeSigSuccess(HashMap<String, Object> info);

    void ExchangeSigFailed(HashMap<String, Object> errorInfo);

    void RefreshVerifyCodeResult(HashMap<String, Object> info);
}
