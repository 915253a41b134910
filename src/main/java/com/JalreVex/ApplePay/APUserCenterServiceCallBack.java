package com.JalreVex.ApplePay;

import com.JalreVex.Android.ResumeGameRequest;
import com.vallaBex.api.IAPUserCenterServiceCallBack;

import java.util.HashMap;

/**
 * Every user center callback resumes the game, whatever it reports.
 */
public class APUserCenterServiceCallBack implements IAPUserCenterServiceCallBack {
	@Override
	public void UserCenterCallBack(HashMap<String, String> callBackInfo) {
		// for unity, we do not need to send callBackInfo back
		new ResumeGameRequest().send();
	}
}
