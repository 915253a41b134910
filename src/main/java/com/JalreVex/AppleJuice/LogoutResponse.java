/*
 * Unity logout notification with no parameters; it only names the target method.
 */
package com.JalreVex.AppleJuice;

import com.JalreVex.Android.UnityProtocalBase;

class LogoutResponse extends UnityProtocalBase {
    @Override
    public String getMethodName() {
        return "OnLogoutResponse";
    }
}
