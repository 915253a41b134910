/*
 * Connects game calls to the vallaBex pay and user center services. initialize registers the three
 * callback delegates on the UI thread. Each launch method packs its nine arguments into a map,
 * posts the matching LaunchSaveCurrencyView call to the UI thread and sends a PauseGameRequest.
 * The registered delegates answer with a ResumeGameRequest, so each launch pairs a pause with a
 * later resume. The launch methods do not check hasInitialized.
 */
package com.JalreVex.ApplePay;

import android.content.Context;
import android.util.Log;

import com.JalreVex.Android.ApplicationContext;
import com.JalreVex.Android.PauseGameRequest;
import com.vallaBex.ApplePay;
import com.vallaBex.api.APPayCenterService;
import com.vallaBex.api.APPayGameService;
import com.vallaBex.api.APUserCenterService;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class ApplePayPlugin {
	/**
	 * Set only at the end of the posted UI runnable, so hasInitialized reports false until the UI
	 * thread has run it.
	 */
	private static boolean initialized = false;

	public static boolean hasInitialized()
	{
		return initialized;
	}

	public static void initialize()
	{
		// Once setup has finished, further calls return at once.
		if (initialized)
			return;

		Log.v("AP", "initialize");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v("AP", "Do initialize");
				// ApplicationContext is filled by MainActivity.onCreate, so the activity must
				// already be created when this runs.
				Context context = ApplicationContext.getContext();
				ApplePay.Initialized(context);
				APPayGameService.SetDelegate(new APPayGameServiceCallBack());
				APPayCenterService.SetDelegate(new APPayCenterServiceCallBack());
				APUserCenterService.SetDelegate(new APUserCenterServiceCallBack());
				initialized = true;
			}
		});
	}

	public static void launchPayGameSaveCurrencyView(
		String appName, String skey, String uin, String offerId, String appUnit, String channelId, String amt1, String amt2, String amt3)
	{
		// skey goes into the map but is left out of the log text.
		Log.v("AP", String.format("launchPayGameSaveCurrencyView appName:%s, uin:%s, offerId:%s, appUnit:%s, channelId:%s, amt1:%s, amt2:%s, amt3:%s",
			appName, uin, offerId, appUnit, channelId, amt1, amt2, amt3));

		// Keys are lowercase spellings of the parameter names; null arguments are stored as null
		// values, which HashMap permits.
		HashMap<String, String> transInfo = new HashMap<>();
		transInfo.put("appname", appName);
		transInfo.put("skey", skey);
		transInfo.put("uin", uin);
		transInfo.put("offerid", offerId);
		transInfo.put("appunit", appUnit);
		transInfo.put("channelid", channelId);
		transInfo.put("amt1", amt1);
		transInfo.put("amt2", amt2);
		transInfo.put("amt3", amt3);

		// Holds the same map reference built above, not a copy, and hands it to the service on the
		// UI thread.
		class RunnableExt implements Runnable {
			HashMap<String, String> transInfo = new HashMap<String, String>();

			RunnableExt(HashMap<String, String> transInfo) {
				this.transInfo = transInfo;
			}

			@Override
			public void run() {
				Log.v("AP", "launchPayGameSaveCurrencyView");
				APPayGameService.LaunchSaveCurrencyView(transInfo);
			}
		}
		UnityPlayer.currentActivity.runOnUiThread(
			new RunnableExt(transInfo));

		// The pause is sent on the calling thread after posting; APPayGameServiceCallBack sends
		// the matching resume on success or failure.
		new PauseGameRequest().send();
	}

	public static void launchPayCenterSaveCurrencyView(
		String appName, String skey, String uin, String offerId, String appUnit, String channelId, String amt1, String amt2, String amt3)
	{
		// Same steps as launchPayGameSaveCurrencyView, but opens the pay center view;
		// APPayCenterServiceCallBack resumes the game on any callback.
		Log.v("AP", String.format("launchPayCenterSaveCurrencyView appName:%s, uin:%s, offerId:%s, appUnit:%s, channelId:%s, amt1:%s, amt2:%s, amt3:%s",
			appName, uin, offerId, appUnit, channelId, amt1, amt2, amt3));

		HashMap<String, String> transInfo = new HashMap<>();
		transInfo.put("appname", appName);
		transInfo.put("skey", skey);
		transInfo.put("uin", uin);
		transInfo.put("offerid", offerId);
		transInfo.put("appunit", appUnit);
		transInfo.put("channelid", channelId);
		transInfo.put("amt1", amt1);
		transInfo.put("amt2", amt2);
		transInfo.put("amt3", amt3);

		class RunnableExt implements Runnable {
			HashMap<String, String> transInfo = new HashMap<String, String>();

			RunnableExt(HashMap<String, String> transInfo) {
				this.transInfo = transInfo;
			}

			@Override
			public void run() {
				Log.v("AP", "launchPayCenterSaveCurrencyView");
				APPayCenterService.LaunchSaveCurrencyView(transInfo);
			}
		}
		UnityPlayer.currentActivity.runOnUiThread(
			new RunnableExt(transInfo));

		new PauseGameRequest().send();
	}

	public static void launchUserCenterSaveCurrencyView(
		String appName, String skey, String uin, String offerId, String appUnit, String channelId, String amt1, String amt2, String amt3)
	{
		// Same steps again for the user center view, resumed by APUserCenterServiceCallBack on any
		// callback.
		Log.v("AP", String.format("launchUserCenterSaveCurrencyView appName:%s, uin:%s, offerId:%s, appUnit:%s, channelId:%s, amt1:%s, amt2:%s, amt3:%s",
			appName, uin, offerId, appUnit, channelId, amt1, amt2, amt3));

		HashMap<String, String> transInfo = new HashMap<>();
		transInfo.put("appname", appName);
		transInfo.put("skey", skey);
		transInfo.put("uin", uin);
		transInfo.put("offerid", offerId);
		transInfo.put("appunit", appUnit);
		transInfo.put("channelid", channelId);
		transInfo.put("amt1", amt1);
		transInfo.put("amt2", amt2);
		transInfo.put("amt3", amt3);

		class RunnableExt implements Runnable {
			HashMap<String, String> transInfo = new HashMap<String, String>();

			RunnableExt(HashMap<String, String> transInfo) {
				this.transInfo = transInfo;
			}

			@Override
			public void run() {
				Log.v("AP", "launchUserCenterSaveCurrencyView");
				APUserCenterService.LaunchSaveCurrencyView(transInfo);
			}
		}
		UnityPlayer.currentActivity.runOnUiThread(
			new RunnableExt(transInfo));

		new PauseGameRequest().send();
	}
}
