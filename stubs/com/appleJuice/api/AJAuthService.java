// Stand-in for the AppleJuice SDK (not rebuilt here): sign-in and signatures, played from
// AppleJuiceService.serverData.
package com.appleJuice.api;

import static com.appleJuice.api.AppleJuiceService.map;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class AJAuthService
{
    // Signature keys of the type bits 1, 2, 4 and 8
    private static final String[] SIG_KEYS = {"stSig", "lsKey", "stWebSig", "sKey"};

    private static IAuthServiceCallBack delegate;
    static Long uin;                // the signed-in player, or null
    private static long appID;      // the app the player signed in to

    public static void SetDelegate(IAuthServiceCallBack _delegate)
    {
        delegate = _delegate;
    }

    public static void LaunchAuthView(boolean canBeCancel, long _appID, int keyType)
    {
        AppleJuiceService.show("auth", () ->
        {
            Long account = (Long)AppleJuiceService.serverData.get("uin");
            if (account != null)
            {
                uin = account;
                appID = _appID;
            }
            if (delegate == null)
                return;
            if (account != null)
            {
                HashMap<String, Object> info = sigs(keyType);
                info.put("nickName", AppleJuiceService.serverData.get("nickName"));
                delegate.AuthServiceSuccess(account, info);
            }
            else if (canBeCancel)
                delegate.AuthServiceCancelled();
            else
                delegate.AuthServiceNeedLogin();
        });
    }

    public static void ExchangeSig(int sigType)
    {
        if (delegate == null)
            return;
        if (uin == null)
            delegate.ExchangeSigFailed(map("errorNo", AppleJuiceService.ERR_NOT_SIGNED_IN));
        else
            delegate.ExchangeSigSuccess(sigs(sigType));
    }

    // One signature per type bit, derived from the player, the app and the bit
    private static HashMap<String, Object> sigs(int types)
    {
        HashMap<String, Object> info = new HashMap<String, Object>();
        for (int i = 0; i < SIG_KEYS.length; i++)
            if ((types & (1 << i)) != 0)
                info.put(SIG_KEYS[i], ByteBuffer.allocate(20).putLong(uin).putLong(appID).putInt(1 << i).array());
        return info;
    }
}
