/*
 * Unity message that carries the result of a game-friends count query: a success flag followed by
 * the count, added in that order before the base send.
 */
package com.JalreVex.AppleJuice;

import com.JalreVex.Android.UnityProtocalBase;

class GetGameFriendsNumResponse extends UnityProtocalBase {
    boolean result;
    /**
     * Set to 0 on failure and when the gameFriendsNum entry is absent.
     */
    int friendNumber;

    public GetGameFriendsNumResponse(boolean result, int friendNumber) {
        this.result = result;
        this.friendNumber = friendNumber;
    }

    @Override
    public String getMethodName() {
        return "OnGetGameFriendsNumResponse";
    }

    @Override
    public void send() {
        callWrapper.addParameter(result);
        callWrapper.addParameter(friendNumber);
        super.send();
    }

}
