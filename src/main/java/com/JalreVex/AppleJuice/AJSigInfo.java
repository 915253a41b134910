/*
 * Holds one signature's type and raw bytes. sig starts as an empty array, and print logs the type
 * and length, reporting length 0 and "null" when sig was set to null.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

public class AJSigInfo {
    /********* 变量定义 **********/
    public int sigType;
    public byte[] sig = new byte[0];
    
    /******** 方法定义 ***********/
    public AJSigInfo()
    {
        
    }
    
    public AJSigInfo(int _sigType, byte[] _sig)
    {
        sigType = _sigType;
        sig = _sig;
    }
    
    public void print()
    {
        Log.v("AJ",
            String.format(
                "AJSigInfo sigType:%d, sig length:%d, sig:%s",
                sigType,
                sig != null ? sig.length : 0,
                sig != null ? sig.toString() : "null"));

    }
}
