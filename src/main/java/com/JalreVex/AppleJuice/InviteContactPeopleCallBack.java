/*
 * When an SMS contact invite succeeds, logs it and sends Unity an invite success response with
 * count 0. The callback map is not read.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

import com.appleJuice.api.IInviteContactPeopleCallBack;

import java.util.HashMap;

public class InviteContactPeopleCallBack implements IInviteContactPeopleCallBack {

    @Override
    public void InviteContactPeopleServiceSuccess(HashMap<String, Integer> callback) {
        Log.v("AJ", String.format("SMS InviteContactPeopleServiceSuccess"));
        new InviteServiceSuccessResponse(0).send();
    }

}
