/*
 * On an invite success, reads invitedNum from the info map and forwards it to Unity in an
 * InviteServiceSuccessResponse.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

import com.appleJuice.api.IInviteServiceCallBack;

import java.util.HashMap;

public class InviteServiceCallBack implements IInviteServiceCallBack {
    @Override
    public void InviteServiceSuccess(HashMap<String, Object> info) {
        Integer count = (Integer) info.get("invitedNum");
        // A missing invitedNum becomes 0, so the response is still sent.
        int inviteCount = count == null ? 0 : count;
        Log.v("AJ", String.format("InviteServiceSuccess count:%d", inviteCount));

        (new InviteServiceSuccessResponse(inviteCount)).send();
    }
}
