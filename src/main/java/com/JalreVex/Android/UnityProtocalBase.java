/*
 * Sends one message to the Unity object AndroidManager through a UnityCallWrapper that each
 * instance owns. send writes the object and method names into the wrapper and then invokes it, so
 * any parameters a subclass put in the wrapper go out with that call.
 */
package com.JalreVex.Android;

/**
 * One message to Unity: subclasses name the method and fill callWrapper with their parameters.
 */
public abstract class UnityProtocalBase {
    /********* 常量定义 ***********/
    // The Unity game object that receives every plug-in message
    public static final String UnityGameObjectName = "AndroidManager";
    
    /********* 成员变量 ***********/
    protected UnityCallWrapper callWrapper = new UnityCallWrapper();
    
    /********* 方法 **********/
    public abstract String getMethodName();
    
    public void send()
    {
        callWrapper.setGameObjectName(UnityGameObjectName);
        callWrapper.setMethodName(getMethodName());
        callWrapper.invoke();
    }
}
