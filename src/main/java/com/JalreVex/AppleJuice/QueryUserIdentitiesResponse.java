/*
 * Unity message that answers an identities query with a success flag followed by five int identity
 * values. The values are added in a fixed order, so the receiver reads them by position.
 */
package com.JalreVex.AppleJuice;

import com.JalreVex.Android.UnityProtocalBase;

class QueryUserIdentitiesResponse extends UnityProtocalBase {
    boolean result;
    int member;
    int superQQ;
    int redDiamond;
    int yellowDiamond;
    int blueDiamond;

    /**
     * UserInfoServiceCallBack fills the five ints from positions 0 to 4 of the pipe-separated
     * identities string. On failure it passes false and all zeros.
     */
    public QueryUserIdentitiesResponse(boolean result, int member, int superQQ, int redDiamond, int yellowDiamond,
            int blueDiamond) {
        super();
        this.result = result;
        this.member = member;
        this.superQQ = superQQ;
        this.redDiamond = redDiamond;
        this.yellowDiamond = yellowDiamond;
        this.blueDiamond = blueDiamond;
    }

    @Override
    public String getMethodName() {
        return "OnQueryUserIdentitiesResponse";
    }

    @Override
    public void send() {
        // Values reach the receiving method by position, so reordering these calls changes which
        // value lands in which slot.
        callWrapper.addParameter(result);
        callWrapper.addParameter(member);
        callWrapper.addParameter(superQQ);
        callWrapper.addParameter(redDiamond);
        callWrapper.addParameter(yellowDiamond);
        callWrapper.addParameter(blueDiamond);
        super.send();
    }

}
