/*
 * Demo activity that drives three payment entry points from buttons. onCreate initialises ApplePay
 * with the application context and registers this activity as the delegate of the game,
 * user-centre and pay-centre services. Only then does it attach click handlers, so every launch
 * happens after setup. Each button builds a request map and opens that service's save-currency
 * view. All four result callbacks store the returned map in the same field, so only the latest
 * result from any service is kept.
 */
package com.vallaBex.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.JalreVex.LuckyFighter_2066.R;
import com.vallaBex.ApplePay;
import com.vallaBex.api.APPayCenterService;
import com.vallaBex.api.APPayGameService;
import com.vallaBex.api.APUserCenterService;
import com.vallaBex.api.IAPPayCenterServiceCallBack;
import com.vallaBex.api.IAPPayGameServiceCallBack;
import com.vallaBex.api.IAPUserCenterServiceCallBack;

import java.util.HashMap;

public class TestActivity extends Activity implements IAPPayCenterServiceCallBack,
		IAPPayGameServiceCallBack, IAPUserCenterServiceCallBack {

	private HashMap<String, String> info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three buttons are found by ids in this layout, and each cast assumes that id is a
		// Button there.
		setContentView(R.layout.aj_friendlist);
		Button button = (Button) findViewById(R.id.aj_FriendListViewLoadMore);
		Button saveQbBtn = (Button) findViewById(R.id.aj_FriendListViewTitle);
		Button acctManageBtn = (Button) findViewById(R.id.aj_home_face);
		// Runs before the delegates are set and before any click handler exists.
		ApplePay.Initialized(getApplicationContext());

		// 设置接口回调接口
		APPayGameService.SetDelegate(TestActivity.this);
		APUserCenterService.SetDelegate(TestActivity.this);
		APPayCenterService.SetDelegate(TestActivity.this);

		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// This local map shadows the info field, so the request is not kept on the
				// activity.
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("skey", "YOUR_SKEY");
				info.put("offerid", "YOUR_OFFER_ID");
				info.put("uin", "123456789");
				info.put("channelid", "2001");
				info.put("amtedit", "0");
				info.put("amt1", "100");
				info.put("amt2", "300");
				// This button sends amt3 as 10000; the other two send 1000, and every other entry
				// matches.
				info.put("amt3", "10000");

				APPayGameService.LaunchSaveCurrencyView(info);
			}
		});

		acctManageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("skey", "YOUR_SKEY");
				info.put("offerid", "YOUR_OFFER_ID");
				info.put("uin", "123456789");
				info.put("channelid", "2001");
				info.put("amtedit", "0");
				info.put("amt1", "100");
				info.put("amt2", "300");
				info.put("amt3", "1000");

				// acctManageBtn opens the user-centre service's view.
				APUserCenterService.LaunchSaveCurrencyView(info);
			}
		});

		saveQbBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("skey", "YOUR_SKEY");
				info.put("offerid", "YOUR_OFFER_ID");
				info.put("uin", "123456789");
				info.put("channelid", "2001");
				info.put("amtedit", "0");
				info.put("amt1", "100");
				info.put("amt2", "300");
				info.put("amt3", "1000");

				// saveQbBtn opens the pay-centre service's view.
				APPayCenterService.LaunchSaveCurrencyView(info);
			}
		});
	}

	@Override
	public void PaygameServiceSuccess(HashMap<String, String> aPayResultInfo) {
		// Overwrites info on success and on failure alike.
		info = aPayResultInfo;
	}

	@Override
	public void PaygameServiceFailure(HashMap<String, String> aPayResultInfo) {
		info = aPayResultInfo;

	}

	@Override
	public void UserCenterCallBack(HashMap<String, String> aResultInfo) {
		info = aResultInfo;

	}

	@Override
	public void PayCenterCallBack(HashMap<String, String> aResultInfo) {
		info = aResultInfo;
	}
}
