/*
 * Unity message that announces a completed login, carrying one boolean parameter that is added
 * before the base class sends the call.
 */
package com.JalreVex.AppleJuice;

import com.JalreVex.Android.UnityProtocalBase;

class AuthServiceSuccessResponse extends UnityProtocalBase {
    /**
     * Defaults to false, and the constructor leaves it unchanged.
     */
    boolean isByUser = false;

    public AuthServiceSuccessResponse() {
    }

    @Override
    public String getMethodName() {
        return "OnAuthServiceSuccessResponse";
    }

    @Override
    public void send() {
        callWrapper.addParameter(isByUser);
        super.send();
    }

}
