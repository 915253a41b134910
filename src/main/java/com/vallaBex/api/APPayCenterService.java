/*
 * Opens the pay center screen through ApplePay and hands the info reported when that screen is
 * left to one static delegate.
 */
package com.vallaBex.api;

import com.vallaBex.ApplePay;
import com.vallaBex.ApplePay.APLaunchRootViewOption;

import java.util.HashMap;

/**
 * 充值中心服务：打开充值界面，离开时通知回调
 */
public class APPayCenterService {
	private static IAPPayCenterServiceCallBack delegate = null;
	
	public static void SetDelegate(IAPPayCenterServiceCallBack aDelegate) {
		delegate = aDelegate;
	}
	
	public static void LaunchSaveCurrencyView(HashMap<String, String> info) {
		ApplePay.GetInstance().LaunchMainViewWithOption(APLaunchRootViewOption.APPaySaveQbView, info);
	}
	
	// 离开界面时调用
	public static void callBack(HashMap<String, String> info) {
		// With no delegate set the info is dropped; SetDelegate replaces any earlier delegate, and
		// passing null clears it.
		if (delegate != null) {
			delegate.PayCenterCallBack(info);
		}
	}
}
