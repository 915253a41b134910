/*
 * Unity message for a successful invite that carries a single int count. The general invite
 * callback fills in invitedNum, and the SMS contact callback passes 0.
 */
package com.JalreVex.AppleJuice;

import com.JalreVex.Android.UnityProtocalBase;

class InviteServiceSuccessResponse extends UnityProtocalBase {
    int inviteCount;

    public InviteServiceSuccessResponse(int inviteCount) {
        super();
        this.inviteCount = inviteCount;
    }

    @Override
    public String getMethodName() {
        return "OnInviteServiceSuccessResponse";
    }

    @Override
    public void send() {
        callWrapper.addParameter(inviteCount);
        super.send();
    }

}
