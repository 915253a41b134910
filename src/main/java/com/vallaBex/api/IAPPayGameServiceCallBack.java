/*
 * Receives the purchase result map from APPayGameService, with success and failure as separate
 * calls.
 */
package com.vallaBex.api;

import java.util.HashMap;

public interface IAPPayGameServiceCallBack {
	public void PaygameServiceSuccess(HashMap<String, String> aPayResultInfo);
	public void PaygameServiceFailure(HashMap<String, String> aPayResultInfo);
}
