/*
 * Builds one UnitySendMessage call. Set the target GameObject and method names, append parameters
 * in order, then call invoke, which logs the call and sends the joined string. Every parameter
 * goes into a single StringBuilder separated by "#", because UnitySendMessage carries one string
 * argument.
 */
package com.JalreVex.Android;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityCallWrapper {
    /********* 常量定义 ***********/
    private static String ParameterSplitString = "#";
    /**
     * Initial capacity of 4096 chars only; the builder still grows past it when more parameters
     * are added.
     */
    private static int DefaultParameterBufferSize = 1024*4;
    
    /********* 成员变量 ***********/
    private String gameObjectName = "";
    private String methodName = "";
    private StringBuilder parameter = new StringBuilder(DefaultParameterBufferSize);
    
    /********* 方法 **********/
    public void invoke()
    {
        Log.v("UC", String.format("UnityCall object:%s, method:%s, param:%s ", getGameObjectName(), getMethodName(), getParameter()));
        
        UnityPlayer.UnitySendMessage(getGameObjectName(), getMethodName(), getParameter());
    }
    
    public void addParameter(double param)
    {
        // The separator is added only before the second and later values, so adding "a" and then 2
        // gives "a#2.0".
        if (parameter.length() != 0)
            parameter.append(ParameterSplitString);

        parameter.append(param);
    }

    public void addParameter(String param)
    {
        if (parameter.length() != 0)
            parameter.append(ParameterSplitString);

        parameter.append(param);
    }
    
    /**
     * 添加二进制做参数
     * @param param
     */
    public void addParameter(byte[] param)
    {
        if (parameter.length() != 0)
            parameter.append(ParameterSplitString);

        // A byte array becomes its decimal length followed by two lowercase hex digits per byte,
        // so {0x0A, 0xFF} appends "20aff".
        parameter.append(String.format("%d", param.length));
        for (byte b: param)
        {
            // Masking with 0xff makes byte -1 print as "ff" rather than as a sign-extended value.
            parameter.append(String.format("%02x", (b&0xff)));
        }
    }
    
    public void addParameter(boolean param)
    {
        // Booleans travel as doubles, so true appends "1.0" and false appends "0.0".
        addParameter(param ? 1.0 : 0.0);
    }
  
    public String getGameObjectName()
    {
        return gameObjectName;
    }
  
    public void setGameObjectName(String gameObjectName)
    {
        this.gameObjectName = gameObjectName;
    }
    
    public String getMethodName()
    {
        return methodName;
    }

    public void setMethodName(String methodName)
    {
        this.methodName = methodName;
    }

    public String getParameter()
    {
        return parameter.toString();
    }

    public void setParameter(String parameter)
    {
        // Replaces the whole buffer, so later addParameter calls append after this text.
        this.parameter = new StringBuilder(parameter);
    }
}
