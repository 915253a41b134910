/*
 * Opens the account screen through ApplePay and hands the info reported when that screen is left
 * to one static delegate.
 */
package com.vallaBex.api;

import com.vallaBex.ApplePay;
import com.vallaBex.ApplePay.APLaunchRootViewOption;

import java.util.HashMap;

/**
 * 账户中心服务：打开账户界面，离开时通知回调
 */
public class APUserCenterService {
	private static IAPUserCenterServiceCallBack delegate = null;
	
	public static void SetDelegate(IAPUserCenterServiceCallBack aDelegate) {
		delegate = aDelegate;
	}
	
	public static void LaunchSaveCurrencyView(HashMap<String, String> info) {
		ApplePay.GetInstance().LaunchMainViewWithOption(APLaunchRootViewOption.APPayAcctView, info);
	}
	
	// 离开界面时调用
	public static void callBack(HashMap<String, String> info) {
		// With no delegate set the info is dropped; SetDelegate replaces any earlier delegate, and
		// passing null clears it.
		if (delegate != null) {
			delegate.UserCenterCallBack(info);
		}
	}
}
