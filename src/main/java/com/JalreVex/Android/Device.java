package com.JalreVex.Android;

import android.os.Build;

public class Device {
    /**
     * 获取设备名称
     * @return 设备名称
     */
    public static String getDevcieName()
    {
        return Build.DEVICE;
    }
    
    public static String getSystemVersion()
    {
        // This is the incremental build string, not the release number.
        return Build.VERSION.INCREMENTAL;
    }
}
