/*
 * Receives the info map that APPayCenterService.callBack forwards when the pay center screen is
 * left.
 */
package com.vallaBex.api;

import java.util.HashMap;

public interface IAPPayCenterServiceCallBack {
	public void PayCenterCallBack(HashMap<String, String> aResultInfo);
}
