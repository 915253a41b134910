// Stand-in for the AppleJuice SDK (not rebuilt here): the honors reported.
package com.appleJuice.api;

import static com.appleJuice.api.AppleJuiceService.check;
import static com.appleJuice.api.AppleJuiceService.map;

import java.util.HashSet;

public class AJHonorService
{
    private static IHonorServiceCallBack delegate;
    private static final HashSet<Long> honors = new HashSet<Long>();

    public static void SetDelegate(IHonorServiceCallBack _delegate)
    {
        delegate = _delegate;
    }

    public static void LaunchHonorView()
    {
        AppleJuiceService.show("honor", null);
    }

    public static void ReportHonor(long[] honorIDs, long extraData)
    {
        int error = check(true);
        for (int i = 0; error == 0 && i < honorIDs.length; i++)
            honors.add(honorIDs[i]);
        if (delegate == null)
            return;
        if (error != 0)
            delegate.ReportHonorFailed(map("errno", error));
        else
            delegate.ReportHonorSuccess(map("honorIDs", honorIDs, "extraData", extraData));
    }
}
