/*
 * Returns Build.DEVICE and the Android release string, such as "4.4.2", read straight from
 * android.os.Build.
 */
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
        return Build.VERSION.RELEASE;
    }
}
