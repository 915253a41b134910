/*
 * Keeps one lazily created, process-wide object that stores the host app's Context and starts one
 * of the pay-center activities, copying the caller's parameters into the Intent as string extras.
 * Initialized must run first, because it sets the context that ShowToastTips, the launch path and
 * CheckApplicationActive all use. The public LaunchMainViewWithOption records the map, the launch
 * flag and the option, then calls the private LanuchMainViewWithOption, which reads the stored
 * option to pick the target activity. CheckApplicationActive is a separate probe that compares the
 * package of the top task with the app's own package.
 */
package com.vallaBex;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.ui.acctmanger.APPayAcctManagerActivity;
import com.vallaBex.ui.paygame.APPaygameActivity;
import com.vallaBex.ui.saveqbqd.APPayCenterSaveQbqdActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Fields are public and mutable, so any caller can change context or launchOption between the
 * public launch call and the private one it makes.
 */
public class ApplePay {
	/*********************** 属性 ***********************/
	public static int APErrorTransInfo = 10011;
	public static int APErrorUserCancel = 10021;
	public static int APErrorSystem = 10031;
	public static int APErrorNet = 10041;
	public enum APLaunchRootViewOption {				// 启动支付中心显示的界面
		APMainView,										// 启动中心首页
		APMainViewAndPaygame,
		APPaygameView,									// 启动支付界面
		APPayAcctView,
		APPayCFTView,
		APPayPhonePwdView,
		APPaySaveQbView,
	}
	private static ApplePay sInstance = null;			// 支付中心单例
	public boolean launchUI = false;					// 启动标志位
	public Context context = null;						// 当前Activity上下文
	public boolean firstLaunchView = true;				// 第一次进入
	private HashMap<String, String> param = null;		// 支付传参
	public APLaunchRootViewOption launchOption = APLaunchRootViewOption.APMainView;	// 启动参数，默认为APMainView
	/*********************** 方法 ***********************/
	
	// 获取支付中心单例
	public static ApplePay GetInstance() {
		// The check is not synchronized, so the first instance is created on the first call and
		// two threads calling at once could each create one.
		if (sInstance == null) {
			sInstance = new ApplePay();
		}
		return sInstance;
	}
	
	public static void Initialized(Context appContext) {
		ApplePay.GetInstance().context = appContext;
		// Builds the resource class name from the package, e.g. package com.example.game gives
		// com.example.game.R, and calls APUserConfig.getInstance() during initialization rather
		// than at first use.
		APGlobalInfo.game_R_className = appContext.getPackageName() + ".R";
		APUserConfig.getInstance();
	}
	
	// 获取上下文
	public Context GetContext() {
		return context;
	}
	
	// 提示
	public void ShowToastTips(String msg) {
		// Uses the stored context, so it depends on Initialized having run before.
		Toast toastTips = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toastTips.show();
	}
	
	// 支付中心Activity将要进入前台
	public void ActivityWillAppear() {
	}
	
	// 支付中心Activity将要退出前台
	public void ActivityWillDisappear() {
	}
	
	// 启动支付中心首页
	public void LaunchMainViewWithOption(APLaunchRootViewOption option, HashMap<String, String> param) {
		// The option must be stored before the private call, because the target activity is chosen
		// from the launchOption field and not from an argument.
		this.param = param;
		// GetInstance returns this same object when the method is called on the singleton, so the
		// flag ends up on the shared instance.
		ApplePay.GetInstance().launchUI = true;
		this.launchOption = option;
		LanuchMainViewWithOption(param);
	}
	
	public void LaunchMainViewWithOption(APLaunchRootViewOption option) {
		// Passing null means the chosen activity starts with no extras.
		this.LaunchMainViewWithOption(option, null);
	}
	
	// 按启动参数打开对应界面
	private void LanuchMainViewWithOption(HashMap<String, String> param) {
		// Reset on every launch, so each launch is treated as a first entry.
		firstLaunchView = true;
		Intent intent = new Intent();
		
		if (launchOption == APLaunchRootViewOption.APMainView) {
			// 首页不设置目标界面
		} else if (launchOption == APLaunchRootViewOption.APPaygameView) {
			// Each branch copies the same eight keys; a key missing from the map becomes a null
			// extra, while pf is always the fixed value.
			intent.setClass(context, APPaygameActivity.class);
			if (param != null) {
				intent.putExtra("skey", param.get("skey"));			// 会话key
				intent.putExtra("offerid", param.get("offerid"));	// 应用ID
				intent.putExtra("uin", param.get("uin"));			// Q号
				intent.putExtra("channelid", param.get("channelid"));	// 渠道ID
				intent.putExtra("amtedit", param.get("amtedit"));		// 用户可编辑
				intent.putExtra("amt1", param.get("amt1"));				// 金额1
				intent.putExtra("amt2", param.get("amt2"));				// 金额2
				intent.putExtra("amt3", param.get("amt3"));				// 金额3
				intent.putExtra("pf", "huyu_m");
			}
			
		} else if (launchOption == APLaunchRootViewOption.APPayAcctView) {
			intent.setClass(context, APPayAcctManagerActivity.class);
			if (param != null) {
				intent.putExtra("skey", param.get("skey"));			// 会话key
				intent.putExtra("offerid", param.get("offerid"));	// 应用ID
				intent.putExtra("uin", param.get("uin"));			// Q号
				intent.putExtra("channelid", param.get("channelid"));	// 渠道ID
				intent.putExtra("amtedit", param.get("amtedit"));		// 用户可编辑
				intent.putExtra("amt1", param.get("amt1"));				// 金额1
				intent.putExtra("amt2", param.get("amt2"));				// 金额2
				intent.putExtra("amt3", param.get("amt3"));				// 金额3
				intent.putExtra("pf", "huyu_m");
			}
			
		} else if (launchOption == APLaunchRootViewOption.APPaySaveQbView) {
			intent.setClass(context, APPayCenterSaveQbqdActivity.class);
			if (param != null) {
				intent.putExtra("skey", param.get("skey"));			// 会话key
				intent.putExtra("offerid", param.get("offerid"));	// 应用ID
				intent.putExtra("uin", param.get("uin"));			// Q号
				intent.putExtra("channelid", param.get("channelid"));	// 渠道ID
				intent.putExtra("amtedit", param.get("amtedit"));		// 用户可编辑
				intent.putExtra("amt1", param.get("amt1"));				// 金额1
				intent.putExtra("amt2", param.get("amt2"));				// 金额2
				intent.putExtra("amt3", param.get("amt3"));				// 金额3
				intent.putExtra("pf", "huyu_m");
			}
			
		}
		// The stored context can be the application Context given to Initialized, and starting an
		// activity from a non-Activity context requires this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	// 检测应用前后台，是不是和支付中心处于模块外面， 单独提供接口
	public void CheckApplicationActive() {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Asks only for the most recent task, whose top activity is compared below.
			List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
			if (!runningTasks.isEmpty()) {
				ComponentName topActivity = runningTasks.get(0).topActivity;
				// When another package owns the top activity, the app is treated as backgrounded
				// and ApplicationBecameInactive runs; that method has an empty body. Any failure,
				// such as a SecurityException from the system service, is printed by the catch and
				// ignored.
				if (!topActivity.getPackageName().equals(context.getPackageName())) {
					ApplicationBecameInactive();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 应用从前台退出到后台
	private void ApplicationBecameInactive() {
	}
}
