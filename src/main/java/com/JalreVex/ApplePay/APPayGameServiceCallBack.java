/*
 * Turns pay-game service results into a PayGameServiceResponse for the game, then sends a
 * ResumeGameRequest to end the pause ApplePayPlugin sent when the view was launched.
 */
package com.JalreVex.ApplePay;

import android.util.Log;

import com.JalreVex.Android.ResumeGameRequest;
import com.vallaBex.api.IAPPayGameServiceCallBack;

import java.util.HashMap;

public class APPayGameServiceCallBack implements IAPPayGameServiceCallBack {
	@Override
	public void PaygameServiceSuccess(HashMap<String, String> successInfo) {
		// A missing or non-numeric resultcode becomes 0, so a value of "abc" is reported as 0.
		Integer resultCode = parseInteger(successInfo.get("resultcode"));
		if (resultCode == null)
			resultCode = 0;

		Integer amt = parseInteger(successInfo.get("amt"));
		if (amt == null)
			amt = 0;

		Log.v("AJ", String.format("PaygameServiceSuccess resultCode:%d, amt:%d", resultCode, amt));
		new PayGameServiceResponse(true, resultCode, amt).send();
		new ResumeGameRequest().send();
	}

	@Override
	public void PaygameServiceFailure(HashMap<String, String> errorInfo) {
		Integer resultCode = parseInteger(errorInfo.get("resultcode"));
		if (resultCode == null)
			resultCode = 0;

		Log.v("AJ", String.format("PaygameServiceFailure resultCode:%d", resultCode));
		// Failure always reports amt 0, because errorInfo's amount is never read.
		new PayGameServiceResponse(false, resultCode, 0).send();
		new ResumeGameRequest().send();
	}

	// Returns null when the value is missing or not a number
	private static Integer parseInteger(String value) {
		if (value == null)
			return null;
		try {
			// Trimming first lets " 12 " parse to 12, while "1.5" or a value beyond int range
			// throws and yields null.
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
