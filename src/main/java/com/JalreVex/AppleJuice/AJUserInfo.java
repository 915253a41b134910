/*
 * Plain holder for a user's profile fields, the type AppleJuicePlugin keeps through setUserInfo;
 * print logs every field on one line. The strings start empty rather than null.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

public class AJUserInfo {
    /************* 变量定义 ***********/
    public byte age;                        //年龄
    public byte gender;                     //性别 
    public short faceId;                    //头像ID
    /**
     * AppleJuicePlugin.getGameFirendsNum sends this value as the user ID, or 0 when no user info
     * is stored.
     */
    public long uin;                        //用户UIN
    public String displayAccount = "";      //显示用的账号
    public String nickName = "";            //昵称
    
    /************* 方法定义 ***********/
    public void print()
    {
        Log.v("AJ",
            String.format(
                "AJUserInfo age:%d, gender:%d, faceId:%d, uin:%d, displayAccount:%s, nickName:%s",
                age,
                gender,
                faceId,
                uin,
                displayAccount,
                nickName));
    }
}
