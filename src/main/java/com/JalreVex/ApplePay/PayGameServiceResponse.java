/*
 * Message that carries one pay-game result to the game's OnPayGameServiceResponse handler.
 */
package com.JalreVex.ApplePay;

import com.JalreVex.Android.UnityProtocalBase;

class PayGameServiceResponse extends UnityProtocalBase {
	boolean success;
	int resultCode;
	int amt;

	public PayGameServiceResponse(boolean success, int resultCode, int amt) {
		this.success = success;
		this.resultCode = resultCode;
		this.amt = amt;
	}

	@Override
	public String getMethodName() {
		return "OnPayGameServiceResponse";
	}

	@Override
	public void send() {
		// Parameters go in the order success, resultCode, amt before super.send() dispatches them.
		callWrapper.addParameter(success);
		callWrapper.addParameter(resultCode);
		callWrapper.addParameter(amt);
		super.send();
	}
}
