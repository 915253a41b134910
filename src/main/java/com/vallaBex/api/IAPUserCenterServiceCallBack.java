/*
 * Receives the info map that APUserCenterService.callBack forwards when the account screen is
 * left.
 */
package com.vallaBex.api;

import java.util.HashMap;

public interface IAPUserCenterServiceCallBack {
	public void UserCenterCallBack(HashMap<String, String> aResultInfo);
}
