/*
 * Process-wide static state for the SDK, all public and non-final so any class can read or change
 * it. It holds the current activity, the environment tags that adapters compare with APUserConfig
 * to pick endpoints, and the t, src and version values added to every request. It also holds UI
 * colours, size and time limits, and a stack of pushed APActivity instances that
 * FinishAllActivities unwinds.
 */
package com.vallaBex.tool;

import android.app.Activity;

import com.vallaBex.ui.common.APActivity;

import java.util.Vector;

public class APGlobalInfo {

	public static Activity currentActivity;
	public static boolean hasSDCard;
	public static long AJGAMEID = 1000L;
	public static String tempNetResult; // 一个临时保存网络数据的全局变量
	public static int gameId; // 全局gameId
	public static int VERYCODE = 20021;
	public static String platformPackageName; // 游戏包名
	/**
	 * The network adapters put T, SRC and VERSION into every request map.
	 */
	public static String T = "4"; // android T
	public static String SRC = "5"; // android SRC
	public static String VERSION = "2"; // android 当前版本
	public static String macAdress;
	public static int netTimeOut = 3;
	/**
	 * Index 0 is the bottom of the stack and the last element the top; Vector synchronises each
	 * single call.
	 */
	public static Vector<APActivity> pushedActivities = new Vector<APActivity>();	// activity堆栈
	public static APActivity lastActivity = null;
	public static String game_R_className = "com.vallaBex.R";
	//项目中使用的测试环境，开发环境和线上环境标识
	public static String TestEnv = "test";
	public static String DevEnv = "dev";
	/**
	 * The adapters check only TestEnv and ReleaseEnv, so DevEnv falls through to the release URL.
	 */
	public static String ReleaseEnv = "release";
	
	public static String[] sAppAesKeys = { "YOUR_AES_KEY_000",
		"YOUR_AES_KEY_001", "YOUR_AES_KEY_002",
		"YOUR_AES_KEY_003", "YOUR_AES_KEY_004", "YOUR_AES_KEY_005",
		"YOUR_AES_KEY_006", "YOUR_AES_KEY_007", "YOUR_AES_KEY_008",
		"YOUR_AES_KEY_009" };

	public static String MconnServiceNameTag = "AppleJuice.service.Aj_MconnService";
	
	//根据需求是否关闭theLastActivity
	public static void FinishAllActivities(boolean aIsKeepLastActivity){
		// limitRef is how many entries survive: 1 keeps the bottom activity, 0 empties the stack.
		int limitRef = 0;
		if(aIsKeepLastActivity)
			limitRef = 1;
		
		// Example with stack [A,B,C]: keeping finishes C then B, leaves [A] and sets lastActivity
		// to null; not keeping records A in lastActivity, then finishes C, B and A.
		if (aIsKeepLastActivity) {
			lastActivity = null;
		} else {
			if (pushedActivities.size()>0) {
				lastActivity = pushedActivities.get(0);
			}else{
				lastActivity = null;
			}
		}
		
		while(pushedActivities.size()>limitRef){
			// Works from the top down, finishing each activity before removing it from the stack.
			APActivity activity = pushedActivities.get(pushedActivities.size()-1);
			activity.finish();
			pushedActivities.remove(pushedActivities.size()-1);
		}
	}
	public static boolean bottomCheck = false;

	public static boolean s_canCancel = true; // 是否能退出

	public static int ButtonTextColorUnPressed = 0XFF85671F;// 按钮未按状态文字颜色
	public static int ButtonTextColorPressed = 0XFF777D6D;// 按钮按下状态文字颜色

	public static int ItemTextColorUnPressed = 0XFF425128; // 列表项未按状态文字颜色
	public static int ItemTextColorPressed = 0XFFFFFFFF; // 列表项按下状态文字颜色

	/**
	 * Computed in int as 432,000,000 ms, which fits below the int limit, and then widened to long.
	 */
	public static long MaxImageUpdateTime = 1000 * 60 * 60 * 24 * 5; // 使用的最大图片更新幅度(5天)

	public static int BLOGIMAGEUPLOADSIZE = 3072; // 上传图片的最大长度
}
