// Stand-in for the AppleJuice SDK (not rebuilt here): the activity center, whose update flag is
// AppleJuiceService.serverData's "activityUpdate".
package com.appleJuice.api;

public class AJActivityService
{
    private static IActivityServiceCallBack delegate;

    public static void SetDelegate(IActivityServiceCallBack _delegate)
    {
        delegate = _delegate;
    }

    public static void LaunchCenterView()
    {
        AppleJuiceService.show("center", null);
    }

    public static void IsActivityUpdate()
    {
        Boolean update = (Boolean)AppleJuiceService.serverData.get("activityUpdate");
        if (update == null)
            AppleJuiceService.exception(AppleJuiceService.ERR_NO_DATA);
        else if (delegate != null)
            delegate.ActivityUpdate(update);
    }
}
