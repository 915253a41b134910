/*
 * Shows a user's trade history in one list: either the account history or the game history, chosen
 * by two radio buttons. onCreate reads uin, skey, offerid and appunit from the intent and, if they
 * pass, asks for the account history at once. Each request builds its parameters in the shared
 * gameParams map through packetParam, hands them to a network adapter and shows the progress
 * dialog. The reply comes back through mHandler. A verify-code reply opens
 * APPayVerifyCodeActivity, whose result stores vs and vc and sends the same request again.
 */
package com.vallaBex.ui.acctmanger;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaBex.network.adapter.APPayAcctTradeInfoAdapter;
import com.vallaBex.network.adapter.APPayGameTradeInfoAdapter;
import com.vallaBex.network.adapter.APPayVerifyImageAdapter;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APSecureSyncSid;
import com.vallaBex.tool.APToolAES;
import com.vallaBex.tool.APTools;
import com.vallaBex.ui.APPayVerifyCodeActivity;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.common.APCommonMethods;
import com.vallaBex.ui.common.APSimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class APPayTradeInfoActivity extends APActivity {
	private ListView gameListView;
	private ListView qdqbListView;

	private Button acctDetailBackBtn;
	private EditText verifyCodeText;
	private ImageView verifyImageView;
	private APPayGameTradeInfoAdapter gameTradeAdapter = null;
	private APPayAcctTradeInfoAdapter acctTradeAdapter = null;
	private APPayVerifyImageAdapter verifyCodeAdapter;

	private String uin = null;
	private String aeskey = null;
	private String skey = null;
	private String sec = null;
	private String appid = null;
	private String session = null;
	private String verifyCode = null;
	/**
	 * These codes serve twice: as the msg.what that mHandler reads, and as the
	 * startActivityForResult code that onActivityResult switches on to repeat the matching
	 * request.
	 */
	private int QBQDREQ = 0;
	private int GAMEREQ = 1;

	/**
	 * Sent as pagenum and per in every request that packetParam builds.
	 */
	private int currentPage = 1;
	private int pageSize = 7;
	private boolean isLoading = false;
	private boolean isGetParamSucc = false;
	private boolean isPackParamSuccGame = false;
	private boolean isPackParamSuccAcct = false;

	private RadioButton acctDetailBtn;
	private RadioButton gameDetailBtn;
	private TextView coinTypeNameText;
	/**
	 * One map serves both request types, and each packetParam call overwrites its keys. Once vs
	 * and vc are put, they stay for later requests, as nothing removes them.
	 */
	private HashMap<String, String> gameParams;
	private String current;
	private ProgressDialog dialog;

	/**
	 * Holds the rows of the last successful reply; the error branch of mHandler clears this same
	 * object.
	 */
	ArrayList<HashMap<String, String>> list = null;
	
	private String coinName = null;

	/**
	 * Replies from both trade adapters arrive here. msg.what, the request code the adapter was
	 * made with, decides which list to show and which request code the verify screen is opened
	 * with.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Dismissed before anything else, so that a reply with any result code ends the wait
			// started by getGameTradeInfo or getAcctTradeInfo.
			dialog.dismiss();
			String retMessage = bundle.getString("message");
			int code = bundle.getInt("resultcode");
			if (code == 0)
			{
				list = (ArrayList<HashMap<String, String>>) bundle.get("list");
				if (msg.what == GAMEREQ)
				{
					setGameListAdapter(list);
				}
				else
				{
					setAcctListAdapter(list);
				}
			} 
			else if (APGlobalInfo.VERYCODE == code)
			{
				if (msg.what == GAMEREQ)
				{
					launchVerifyCodeActivity(GAMEREQ);
				}
				else
				{
					launchVerifyCodeActivity(QBQDREQ);
				}
			}
			else
			{
				// Empties the shown list before the toast, so rows from an earlier reply do not
				// stay on screen beside the error message.
				clearListAdapter(list);
				APTools.makeText(APPayTradeInfoActivity.this, retMessage, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try
		{
			// The layout is looked up by name through the R class named in APGlobalInfo; a failure
			// is only logged.
			setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_acc_detail_qdqb"));
		}
		catch (Exception e)
		{
			Log.e("eerr", e.toString());
			e.printStackTrace();
		}
		// onCreateDialog is called directly rather than through showDialog, so this one dialog is
		// kept and reused by both requests and by the back key.
		dialog = (ProgressDialog) onCreateDialog(0);
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		if (data != null) {
			coinName = data.getString("appunit");
		}
		acctDetailBtn = (RadioButton) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAcctQbTradeBtn"));
		gameDetailBtn = (RadioButton) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAcctGameTradeBtn"));

		gameParams = new HashMap<String, String>();
		// The account history is loaded, at start or by a button, only when uin and skey are both
		// non-empty. Otherwise nothing loads.
		isGetParamSucc = getParams(data);
		if (isGetParamSucc) {
			getAcctTradeInfo();
		}
		// Gives the error branch of mHandler a non-null list to clear when no successful reply has
		// replaced it.
		list = new ArrayList<HashMap<String, String>>();

		acctDetailBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				getAcctTradeInfo();

			}
		});
		acctDetailBackBtn = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAcctDetailBackGameBtn"));
		acctDetailBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});
		gameDetailBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				getGameTradeInfo();
			}
		});

	}

	public void onStart() {
		super.onStart();
	}

	/**
	 * Binds each row map to the item layout: the keys in from fill the views in to by position, so
	 * tranday goes to the date text and accttype to the type text. The two arrays must stay in the
	 * same order.
	 */
	private void setAcctListAdapter(ArrayList<HashMap<String, String>> listItem) {

		String[] from = { "tranday", "pay", "balance", "accttype" };
		int[] to = { APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apDetailDateText"),
				APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPayOrSaveText"),
				APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apDetailBalanceText"),
				APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apDetailTypeText") };
		qdqbListView = (ListView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apQdQbListView"));
		APSimpleAdapter listAdapter = new APSimpleAdapter(this, listItem,
				APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_acc_detail_qdqb_item"), from, to);

		try {
			qdqbListView.setAdapter(listAdapter);
		} catch (Exception e) {
			Log.e("ERRRRR", e.toString());
			e.printStackTrace();
		}
	};

	/**
	 * Uses the same ListView, item layout and key mapping as the account history, so switching
	 * buttons replaces the adapter, not the view.
	 */
	private void setGameListAdapter(ArrayList<HashMap<String, String>> listItem) {
		String[] from = { "tranday", "pay", "balance", "accttype" };
		int[] to = { APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apDetailDateText"),
				APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPayOrSaveText"),
				APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apDetailBalanceText"),
				APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apDetailTypeText") };



		qdqbListView = (ListView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apQdQbListView"));
		APSimpleAdapter listAdapter = new APSimpleAdapter(this, listItem,
				APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_acc_detail_qdqb_item"), from, to);

		try {
			qdqbListView.setAdapter(listAdapter);
		} catch (Exception e) {
			Log.e("ERROR", ":" + e.toString());
			e.printStackTrace();
		}
	};

	/**
	 * Clears the caller's list in place, then sets an adapter with no from or to arrays over it.
	 * With the list empty, no row is bound.
	 */
	private void clearListAdapter(ArrayList<HashMap<String, String>> listItem) {

		listItem.clear();
		qdqbListView = (ListView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apQdQbListView"));
		SimpleAdapter listAdapter = new SimpleAdapter(this, listItem,
				APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_acc_detail_qdqb_item"), null, null);

		try {
			qdqbListView.setAdapter(listAdapter);
		} catch (Exception e) {
			Log.e("ERROR", ":" + e.toString());
			e.printStackTrace();
		}
	};

	private boolean getGameTradeInfo() {
		boolean result = false;
		// The dialog is shown only when a request goes out, as only a reply through mHandler
		// dismisses it.
		gameTradeAdapter = new APPayGameTradeInfoAdapter(mHandler, GAMEREQ);
		isPackParamSuccGame = isGetParamSucc && packetParam(gameParams, "game");
		if (isPackParamSuccGame) {
			dialog.show();
			gameTradeAdapter.setReqParams(gameParams);
			// Only the game request passes coinName, which is read from the appunit extra.
			gameTradeAdapter.setReqUrl(null, coinName);
			gameTradeAdapter.startService();
			result = true;
		}
		return result;
	}

	private boolean getAcctTradeInfo() {

		boolean result = false;
		// 0 is the value of QBQDREQ, so the reply takes mHandler's account branch, and a verify
		// request comes back as case 0 in onActivityResult.
		acctTradeAdapter = new APPayAcctTradeInfoAdapter(mHandler, 0);
		isPackParamSuccAcct = isGetParamSucc && packetParam(gameParams, "acct");
		if (isPackParamSuccAcct) {
			dialog.show();
			acctTradeAdapter.setReqParams(gameParams);
			acctTradeAdapter.setReqUrl(null,null);
			acctTradeAdapter.startService();
			result = true;
		}
		return result;
	}

	private boolean getParams(Bundle data) {
		boolean result = false;
		// appid comes from the offerid extra. It is not checked here, but packetParam builds no
		// parameters while it is null.
		if (data != null) {
			uin = data.getString("uin");
			skey = data.getString("skey");
			appid = data.getString("offerid");
			if (uin.length() > 0 && skey.length() > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Sets the aeskey and sec fields for the game request from the given skey, and reports whether
	 * both came out non-empty.
	 */
	private boolean encodeSkey(String src) {
		APSecureSyncSid secureSync = new APSecureSyncSid(src);
		aeskey = secureSync.getPid();
		sec = String.valueOf(secureSync.getKey());
		if (aeskey.length() > 0 && sec.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private boolean packetParam(HashMap<String, String> params, String requestType) {
		if (requestType.equals("game")) {
			if (!encodeSkey(skey))
				return false;
		} else if (requestType.equals("acct")) {
			// The account request encrypts skey with AES under a key derived from uin, and sends
			// the length of skey as sec: a skey of 10 characters gives sec "10".
			String encryptKey = APCommonMethods.reKey(uin);
			sec = Integer.toString(skey.length());
			aeskey = APToolAES.doEncode(skey, encryptKey);
		} else {
			return false;
		}
		boolean result = false;
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String end = formatter.format(date.getTime());

		// 60*60*24*93 is 8,035,200 seconds, so start is 93 days before end. Dividing by 1000 first
		// drops the milliseconds, and both dates are formatted as yyyy-MM-dd.
		long start_long = (date.getTime() / 1000 - 60 * 60 * 24 * 93) * 1000;
		String start = formatter.format(start_long);
		// Nothing is put unless appid, uin and aeskey are set, so a failed check leaves the map as
		// the previous request left it.
		if (appid != null && uin != null && uin.length() != 0 && aeskey != null && aeskey.length() != 0) {
			// vs and vc are added only after the verify screen has returned both.
			if (session != null && verifyCode != null) {
				params.put("vs", session);
				params.put("vc", verifyCode);
			}
			params.put("sec", sec);
			params.put("uin", uin);
			params.put("aeskey", aeskey);
			params.put("appid", appid);
			params.put("startdate", start);
			params.put("enddate", end);
			params.put("per", String.valueOf(pageSize));
			params.put("pagenum", String.valueOf(currentPage));
			result = true;
		}
		return result;
	}
	

	private void launchVerifyCodeActivity(int reqCode) {

		// Only uin goes to the verify screen. reqCode comes back in onActivityResult to choose
		// which request to resend.
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, APPayVerifyCodeActivity.class);
		bundle.putString("uin", uin);
		intent.putExtras(bundle);
		startActivityForResult(intent, reqCode);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A null result, such as when the verify screen closes without setting one, resends
		// nothing. resultCode is not checked.
		if(data != null)
		{
			Bundle bundle = data.getExtras();
			session = bundle.getString("vs");
			verifyCode = bundle.getString("vc");
			switch (requestCode) {

			case 0:
			
				getAcctTradeInfo();
				break;
			case 1:
			
				getGameTradeInfo();
				break;
			}
		}

	}
	
	/**
	 * The id is ignored; each call builds a new dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dlg = new ProgressDialog(this);
		dlg.setTitle("提示");
		dlg.setMessage("正在拉取中，请稍候");
		return dlg;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog.dismiss();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
