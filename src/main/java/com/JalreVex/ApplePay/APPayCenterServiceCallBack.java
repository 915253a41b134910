package com.JalreVex.ApplePay;

import com.JalreVex.Android.ResumeGameRequest;
import com.vallaBex.api.IAPPayCenterServiceCallBack;

import java.util.HashMap;

/**
 * Every pay center callback resumes the game, whatever it reports.
 */
public class APPayCenterServiceCallBack implements IAPPayCenterServiceCallBack {
	@Override
	public void PayCenterCallBack(HashMap<String, String> callBackInfo) {
		// for unity, we do not need to send callBackInfo back
		new ResumeGameRequest().send();
	}
}
