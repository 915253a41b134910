// Stand-in for the AppleJuice SDK (not rebuilt here): the player's identities, game friends and
// login days, read from AppleJuiceService.serverData.
package com.appleJuice.api;

import static com.appleJuice.api.AppleJuiceService.check;
import static com.appleJuice.api.AppleJuiceService.map;

public class AJUserInfoService
{
    private static IUserInfoServiceCallBack delegate;

    public static void setDelegate(IUserInfoServiceCallBack _delegate)
    {
        delegate = _delegate;
    }

    public static void QueryUserIdentities(String list)
    {
        answer("identities");
    }

    public static void GetGameFriendsNum(long uin, int appId)
    {
        answer("gameFriendsNum");
    }

    public static void GetContinuousLoginDays()
    {
        answer("contLoginNum");
    }

    private static void answer(String key)
    {
        Object value = AppleJuiceService.serverData.get(key);
        int error = check(value != null);
        if (delegate == null)
            return;
        if (error != 0)
            delegate.UserInfoServiceFailure(map("errno", error));
        else
            delegate.UserInfoServiceSuccess(map(key, value));
    }
}
