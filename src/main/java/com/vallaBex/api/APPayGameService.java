/*
 * Opens the game coin purchase screen through ApplePay and routes its outcome to one static
 * delegate, either as a success or as a failure.
 */
package com.vallaBex.api;

import com.vallaBex.ApplePay;
import com.vallaBex.ApplePay.APLaunchRootViewOption;

import java.util.HashMap;

/**
 * 游戏币购买服务：打开购买界面，并把支付结果交给回调
 */
public class APPayGameService {
	private static IAPPayGameServiceCallBack delegate = null;
	
	public static void SetDelegate(IAPPayGameServiceCallBack aDelegate) {
		delegate = aDelegate;
	}
	
	// 启动购买游戏币界面
	public static void LaunchSaveCurrencyView(HashMap<String, String> info) {
		ApplePay.GetInstance().LaunchMainViewWithOption(APLaunchRootViewOption.APPaygameView, info);
	}
	
	// 购买成功，离开界面时调用
	public static void success(HashMap<String, String> info) {
		// Without a delegate the result is dropped; only the delegate from the latest SetDelegate
		// call is told.
		if (delegate != null) {
			delegate.PaygameServiceSuccess(info);
		}
	}
	
	// 购买失败或取消，离开界面时调用
	public static void failure(HashMap<String, String> info) {
		if (delegate != null) {
			delegate.PaygameServiceFailure(info);
		}
	}
}
