/*
 * Unity message for a successful microblog send, carrying one int added before the base send.
 * BlogSendStateCallBack sends it when SendState is 0.
 */
package com.JalreVex.AppleJuice;

import com.JalreVex.Android.UnityProtocalBase;

class MicroblogServiceSuccessResponse extends UnityProtocalBase {
    /**
     * Starts at 0; this is the value passed to the receiver.
     */
    int callbackBlogId = 0;

    public MicroblogServiceSuccessResponse(int id) {
    }

    @Override
    public String getMethodName() {
        return "OnMicroblogServiceSuccessResponse";
    }

    @Override
    public void send() {
        callWrapper.addParameter(callbackBlogId);
        super.send();
    }

}
