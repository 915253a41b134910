// Stand-in for the AppleJuice SDK (not rebuilt here): the application screen.
package com.appleJuice.api;

public class AJApplicationService
{
    public static void LaunchApplicationView(int mode)
    {
        AppleJuiceService.show("application " + mode, null);
    }
}
