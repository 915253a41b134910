/*
 * Unity message that carries the result of a continuous-login-days query: a success flag and then
 * the day count, added in that order ahead of the base class send.
 */
package com.JalreVex.AppleJuice;

import com.JalreVex.Android.UnityProtocalBase;

class GetContinuousLoginDaysResponse extends UnityProtocalBase {
    boolean result;
    /**
     * UserInfoServiceCallBack passes 0 when the query fails or when the contLoginNum entry is
     * missing.
     */
    int continuousLoginDays;

    public GetContinuousLoginDaysResponse(boolean result, int continuousLoginDays) {
        super();
        this.result = result;
        this.continuousLoginDays = continuousLoginDays;
    }

    @Override
    public String getMethodName() {
        return "OnGetContinuousLoginDaysResponse";
    }

    @Override
    public void send() {
        callWrapper.addParameter(result);
        callWrapper.addParameter(continuousLoginDays);
        super.send();
    }

}
