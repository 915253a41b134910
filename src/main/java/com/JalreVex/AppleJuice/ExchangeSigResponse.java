/*
 * Unity message that reports a signature exchange: a success flag and then an int of signature
 * flags, added in that order before the base send.
 */
package com.JalreVex.AppleJuice;

import com.JalreVex.Android.UnityProtocalBase;

class ExchangeSigResponse extends UnityProtocalBase {
    boolean result;
    /**
     * When sent by ExchangeSigSuccess, this is the OR of the setSigInfo results; ExchangeSigFailed
     * sends 0.
     */
    int sigType;

    public ExchangeSigResponse(boolean result, int sigType) {
        super();
        this.result = result;
        this.sigType = sigType;
    }

    @Override
    public String getMethodName() {
        return "OnExchangeSigResponse";
    }

    @Override
    public void send() {
        callWrapper.addParameter(result);
        callWrapper.addParameter(sigType);
        super.send();
    }

}
