// Stand-in for the AppleJuice SDK (not rebuilt here): keeps the login-tip delegate, which the SDK
// calls on its own when the player presses a tip.
package com.appleJuice.api;

public class AJLoginTipsService
{
    static ILoginTipsServiceCallBack delegate;

    public static void SetDelegate(ILoginTipsServiceCallBack _delegate)
    {
        delegate = _delegate;
    }
}
