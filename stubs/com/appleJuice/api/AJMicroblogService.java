// Stand-in for the AppleJuice SDK (not rebuilt here): the share screen and the followed microblogs.
package com.appleJuice.api;

import static com.appleJuice.api.AppleJuiceService.map;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.LinkedHashSet;

public class AJMicroblogService
{
    private static IBlogFollowCallBack followDelegate;
    private static IBlogSendStateCallBack sendStateDelegate;
    private static IBlogTwitterUserInfoCallBack userInfoDelegate;
    private static final LinkedHashSet<Long> followed = new LinkedHashSet<Long>();

    public static void setDeleGate(IBlogFollowCallBack _delegate)
    {
        followDelegate = _delegate;
    }

    public static void setSendStateDeleGate(IBlogSendStateCallBack _delegate)
    {
        sendStateDelegate = _delegate;
    }

    public static void setBlogTwitterUserInfoDeleGate(IBlogTwitterUserInfoCallBack _delegate)
    {
        userInfoDelegate = _delegate;
    }

    public static void LaunchMicroblogView(Activity activity, int blogType, Bitmap bitmap, String content, String message)
    {
        AppleJuiceService.show("microblog", () ->
        {
            if (sendStateDelegate != null)
                sendStateDelegate.blogSendState(map("SendState", 0, "blogType", blogType));
        });
    }

    public static void AddListenMicroblog(long[] uins)
    {
        for (long uin : uins)
            followed.add(uin);
        GetFollowStatusStatus(uins);
    }

    public static void GetFollowStatusStatus(long[] uins)
    {
        if (followDelegate != null)
            followDelegate.BlogFollowStatus(map("followed", followed.toArray(new Long[0])));
    }

    public static void RequestUserTwitterInfo(long[] uins)
    {
        if (userInfoDelegate != null)
            userInfoDelegate.BlogTwitterUserInfo(map("uins", uins));
    }
}
