/*
 * Shows the pay center page in a WebView with a refresh button, and tells APPayCenterService, with
 * an empty info map, when the user backs out.
 */
package com.vallaBex.ui.saveqbqd;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.vallaBex.api.APPayCenterService;
import com.vallaBex.network.APUrlConf;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.ui.common.APActivity;

import java.util.HashMap;

/**
 * 充值中心界面：网页充值，离开时通知充值中心服务的回调
 */
public class APPayCenterSaveQbqdActivity extends APActivity {
	private WebView payCenterWebView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_payqd_pay_center_web"));
		payCenterWebView = (WebView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPayCenterWebView"));
		Button refreshBtn = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPayCenterWebRefreshBtn"));
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				payCenterWebView.reload();
			}
		});
		payCenterWebView.loadUrl(APUrlConf.AP_PAY_CENTER_URL);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back notifies and finishes, and returning true stops the default
		// back handling from running as well; held-key repeats and other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			APPayCenterService.callBack(new HashMap<String, String>());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
