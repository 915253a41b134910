/*
 * Runs a screen where a user buys in-app currency for a given uin and offer. onCreate reads the
 * launch extras and requests the app's rate and unit through APAppInfoAdapter; appInfoHandler then
 * shows the rate and sets the three preset amounts through InitView. The amount comes from the
 * edit box or a preset button, and textWatcher and refreshCost keep the fields amt and cost in
 * step with it. The buy button calls doPay, which fills the shared params map in packetParam and
 * sends it through APPayGamePayAdapter; dealHandler then shows a success, security or error
 * dialog, or opens the password screen, whose result comes back through onActivityResult to doPay.
 * Leaving by the back button or back key reports success or failure to APPayGameService and
 * finishes.
 */
package com.vallaBex.ui.paygame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaBex.ApplePay;
import com.vallaBex.api.APPayGameService;
import com.vallaBex.network.adapter.APAppInfoAdapter;
import com.vallaBex.network.adapter.APPayGamePayAdapter;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APMD5;
import com.vallaBex.tool.APSecureSyncSid;
import com.vallaBex.tool.APTools;
import com.vallaBex.ui.acctmanger.APPayAcctManagerActivity;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.common.APShowAlertDialog;
import com.vallaBex.ui.saveqbqd.APPayCenterSaveQbqdActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

public class APPaygameActivity extends APActivity {
	
	public static String SRC_TYPE = "android";
	public static String PHONEMB_KEY = "phonemb_pwd";	// phone pay key
	public static String ACCOUNT_KEY = "acct_passwd";	// account pay key
	public static String NORMAL_PAY_KEY = "normal";
	public static String PAY_METHOD_QDQB = "qdqb";
	public static String PAY_METHOD_CFT = "tenpay:7001"; // pay for caifutong
	/**
	 * Multipliers for the default preset amounts in InitView: each becomes appRate * number * 10,
	 * so with appRate 10 the presets are 1000, 3000 and 5000.
	 */
	public static int number1 = 10;
	public static int number2 = 30;
	public static int number3 = 50;

	private ProgressDialog dialog;
	private AlertDialog payAlertDialog;
	private View apRateLy;
	private View apMoneyLy;
	private EditText apBuyAmtEdit;
	private TextView apUinText, apAppUnitText;
	private Button apBackGameBtn, apBuyBtn;
	private TextView apRateText;
	private TextView apCoinUnitText;
	private TextView apCostText;
	private RadioGroup radioGrpBtn;
	private RadioButton qdRadioBtn, cftRadioBtn;
	private RadioButton amtLev1Btn,amtLev2Btn,amtLev3Btn;
	private Button payWayQdBtn;
	
	/**
	 * Last result code written by either reply handler; 0 means success, and the back button and
	 * payNeedPwdInput both read it.
	 */
	private int resultCode;
	private String resultinfo;
	private String appUnit;
	private APAppInfoAdapter appInfoAdapter;
	private String requestUrl;
	private APPayGamePayAdapter paygameAdapter;
	private int amt = 0;			// amount of buy product number
	private int appRate = 1;		// exchange rate of app
	private float cost = 0;			// cost of buy product
	/**
	 * Lowest cost the buy button accepts; with appRate 10 an amount of 1 gives 1 / 10 = 0.1 and
	 * passes.
	 */
	private float minCost = 0.1f;			// min cost of buy product
	private String payWay = PAY_METHOD_QDQB;	// default pay by qdqb
	private String amtLev1Str;
	private String amtLev2Str;
	private String amtLev3Str;
	private String sAmt = "";
	/**
	 * Taken from the amtedit extra; any value other than null or "0" disables the edit box in
	 * getParams.
	 */
	private String sAmtEdit = "0";
	private String offerId;
	private String key = null;
	private String sck = null;
	private String uin ;
	private String skey = null;
	private String sec;
	private String aeskey;
	private String channelId = null;
	/**
	 * Key passed to doPay and packetParam; payNeedPwdInput switches it to PHONEMB_KEY or
	 * ACCOUNT_KEY so that onActivityResult retries with the password under that key.
	 */
	private String payType = NORMAL_PAY_KEY;
	private String pwd;			// payment password entered by the user
	/**
	 * Set only by dealHandler on a 0 reply; decides whether leaving the screen reports success or
	 * failure.
	 */
	boolean isSuccFlag = false;
	private HashMap<String,String> info = new HashMap<String, String>();
	/**
	 * Created once in onCreate and only ever added to, so entries from an earlier request, such as
	 * a password, stay in the map for later ones.
	 */
	private HashMap<String, String> params = null;
	boolean isPackParamSucc = false;
	boolean isGetParamSucc= false;
	/**
	 * Same Bundle as the launch extras; appInfoHandler may add appunit to it, and it is passed to
	 * InitView and to the recharge and account screens.
	 */
	Bundle dataToAcc = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The progress dialog is built by calling onCreateDialog directly, so this field alone
	    // controls it: doPay shows it and both reply handlers dismiss it.
	    dialog = (ProgressDialog) onCreateDialog(0);
	    Bundle data = getIntent().getExtras();
	    dataToAcc = data;
	    // set layout
	    setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_paygamev3"));
	    // find the views
	    apRateLy = findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apRateLy"));
	    apMoneyLy = findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apMoneyLy"));
	    apBuyAmtEdit = (EditText) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBuyAmtEdit"));
	    apUinText = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apUinText"));
	    apAppUnitText = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameRateText"));
	    apBackGameBtn = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBackGameAmtBtn"));
	    apBuyBtn = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameBuyBtn"));
	    apRateText = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameRateText"));
	    apCoinUnitText = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apCoinNameText"));
        apCostText = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apMoneyText"));
        radioGrpBtn = (RadioGroup) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameRdBtn"));
        qdRadioBtn = (RadioButton) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameQdBuyBtn"));
        cftRadioBtn = (RadioButton) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameCftBuyBtn"));
        amtLev1Btn = (RadioButton) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAmtLev1Btn"));
        amtLev2Btn = (RadioButton) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAmtLev2Btn"));
        amtLev3Btn = (RadioButton) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAmtLev3Btn"));

        // getParams must run after the views are found because it writes to apBuyAmtEdit; it
        // returns false only when there are no extras, and then no app-info request is sent and
        // the buy button does nothing.
        isGetParamSucc = getParams(data);
        
        params = new HashMap<String, String>();
        
        // get app's unit and rate; with no extras there is nothing to ask for
        if(isGetParamSucc)
        	getAppInfo(NORMAL_PAY_KEY);
        
        apUinText.setText(uin);
        apAppUnitText.setText(appUnit);
        
        // set max text length for editor
        apBuyAmtEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
        
        // set only input number in editor
        apBuyAmtEdit.setKeyListener(new DigitsKeyListener());
        
        // add listener for text changed.
        apBuyAmtEdit.addTextChangedListener(textWatcher);
        
        // Reports the outcome before finishing: success carries resultcode 0 and the amount
        // bought, failure carries the last code and message; onKeyDown reuses this handler through
        // performClick.
        apBackGameBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(isSuccFlag) {
					info.put("resultcode", "0");
					info.put("amt", String.valueOf(amt));
					APPayGameService.success(info);
				}
				else
				{
					// A code of 0 without a finished purchase, for example when only the app-info
					// call succeeded, is reported as a user cancel.
					if(resultCode == 0){
						resultCode = ApplePay.APErrorUserCancel;
					}
					info.put("resultcode", String.valueOf(resultCode));
					info.put("errorInfo", resultinfo);		
					APPayGameService.failure(info);
				}
				finish();
			}
		});
        // Checks run in order: extras present, then a positive amount, then cost at least minCost;
        // only then is a normal payment sent. An amount of 0 asks for input, and any other
        // non-positive amount gets the invalid-amount toast.
        apBuyBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v){	
				if(isGetParamSucc){
					if(amt > 0) {
						if(cost >= minCost){
							// Resets to the normal key, so a password key left from an earlier
							// retry is not used for a fresh purchase.
							payType = NORMAL_PAY_KEY;
							doPay(payType);
						}else{
							APShowAlertDialog alertMinAmt = new APShowAlertDialog();
							alertMinAmt.showMinRechargeAlertDialog("充值数额不正确", "您充值的数额小于最小值，请重新输入。", APPaygameActivity.this);
						}

					} else {
						Toast toast = null;
						if(amt == 0){	// no input
							toast = Toast.makeText(getApplicationContext(),"请输入购买数量" , Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						
						}
						else{	// invalid amount
							toast = Toast.makeText(getApplicationContext(), "数量不正确，请重新输入", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						
						}
					}
				}		
			}
		});
        // pick the pay method
        qdRadioBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only stored here; packetParam copies it into pay_method on the next request.
				payWay = PAY_METHOD_QDQB;
			}	
        });
        cftRadioBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				payWay = PAY_METHOD_CFT;
			}       	
        });
        amtLev1Btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// setText also fires textWatcher, which recomputes amt and cost from the text.
				// The levels come with the app-info reply (InitView); before it none is set.
				if(amtLev1Str == null) return;
				amt = Integer.parseInt(amtLev1Str);
				apBuyAmtEdit.setText(String.valueOf(amt));
				refreshCost();
			}	
        });
        amtLev2Btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(amtLev2Str == null) return;
				amt = Integer.parseInt(amtLev2Str);
				apBuyAmtEdit.setText(String.valueOf(amt));
				refreshCost();
			}	
        });
        amtLev3Btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(amtLev3Str == null) return;
				amt = Integer.parseInt(amtLev3Str);
				apBuyAmtEdit.setText(String.valueOf(amt));
				refreshCost();
			}        	
        });
	}
	
    @Override
    public void onResume()
    {
    	super.onResume();

    }
	
	/**
	 * Called from appInfoHandler once appRate is known. Labels the preset buttons from the amt1 to
	 * amt3 extras; any missing or empty one gets appRate * numberN * 10, for example appRate 5 and
	 * no amt2 gives 5 * 30 * 10 = 1500, and then the first preset is checked and copied into the
	 * edit box.
	 */
	private void InitView(Bundle data){
		boolean initFlag = false;
		// Init the amount btns 
		if(data != null){
			amtLev1Str = data.getString("amt1");
			amtLev2Str = data.getString("amt2");
			amtLev3Str = data.getString("amt3");
			
			if(amtLev1Str != null && amtLev1Str.length() > 0){
				amtLev1Btn.setText(amtLev1Str);
			}
			else {
				initFlag = true;
			}
			if(amtLev2Str != null && amtLev2Str.length() > 0){
				amtLev2Btn.setText(amtLev2Str);
			}
			else {
				initFlag = true;
			}
			if(amtLev3Str != null && amtLev3Str.length() > 0){
				amtLev3Btn.setText(amtLev3Str);
			}
			else {
				initFlag = true;
			}
		}
		// When all three extras were given, no preset is checked and the edit box keeps what
		// getParams put there.
		if(initFlag){
			if(amtLev1Str == null || (amtLev1Str.length() == 0)){
				amtLev1Str = String.valueOf(appRate * number1 * 10);
				amtLev1Btn.setText(amtLev1Str);
			}
			if(amtLev2Str == null || (amtLev2Str.length() == 0))
			{
				amtLev2Str = String.valueOf(appRate * number2 * 10);
				amtLev2Btn.setText(amtLev2Str);
			}
			if(amtLev3Str == null || (amtLev3Str.length() == 0)){
				amtLev3Str = String.valueOf(appRate * number3 * 10);
				amtLev3Btn.setText(amtLev3Str);
			}
			
			amtLev1Btn.setChecked(true);
			amt = Integer.parseInt(amtLev1Str);
			apBuyAmtEdit.setText(String.valueOf(amt));
		}
		// Labels longer than four characters, such as 10000, get a smaller text size so all three
		// buttons fit.
		if(amtLev1Str.length() > 4 || amtLev2Str.length() > 4 || amtLev3Str.length() > 4)
		{
			amtLev1Btn.setTextSize(15);
			amtLev2Btn.setTextSize(15);
			amtLev3Btn.setTextSize(15);
		}
		
	}
	/**
	 * Runs on every change to the edit box, including setText calls from the preset buttons and
	 * InitView, and unchecks each preset whose value differs from the new text.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (s.length() != 0){
        		// Typed input is digits only and at most nine characters, so parseInt sees at most
        		// 999999999, which fits an int.
        		amt = Integer.parseInt(s.toString()); 	
        		refreshCost();
        		// InitView sets all three levels from the app-info reply. Before it none is set or
        		// checked, so there is nothing to compare.
        		if(amtLev1Str == null) return;
                int temp = Integer.parseInt(s.toString());
                int amtLev1Int = Integer.parseInt(amtLev1Str);
                int amtLev2Int = Integer.parseInt(amtLev2Str);
                int amtLev3Int = Integer.parseInt(amtLev3Str);
                if(temp != amtLev1Int){
                	amtLev1Btn.setChecked(false);
                }
                if(temp != amtLev2Int){
                	amtLev2Btn.setChecked(false);
                }
                if(temp != amtLev3Int){
                	amtLev3Btn.setChecked(false); 	
                }
            }
            else{
            	// Empty text sets amt to 0 so the buy button asks for an amount; cost keeps its
            	// last value.
            	amt = 0;
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    
	/**
	 * cost is amt divided by appRate. With a remainder the float quotient is shown to one decimal
	 * place, so amt 25 and appRate 10 show 2.5; otherwise the integer division is exact and amt 30
	 * shows 3.0. Only the text is rounded; the minCost check sees the full quotient.
	 */
	private void refreshCost(){
		if(amt % appRate != 0){
	        DecimalFormat df = new DecimalFormat("###.0");
	        cost = (float)amt / appRate;
	        apCostText.setText(df.format(cost));		
		} else {
			cost = (float)(amt / appRate);
			apCostText.setText(String.valueOf(cost));		
		}

	}
	
	/**
	 * @param payKey NORMAL_PAY_KEY, PHONEMB_KEY or ACCOUNT_KEY
	 */
	private void getAppInfo(String payKey)
	{
		// packetParam fills the shared params map; the request is sent only when it returns true.
		isPackParamSucc = packetParam(payKey);
		if(isPackParamSucc)
		{
			appInfoAdapter = new APAppInfoAdapter(appInfoHandler, 0);
			appInfoAdapter.setReqParams(params);
			appInfoAdapter.startService();
		}
	}
	
    /**
     * On code 0 the rate and unit are shown and the cost recomputed; on any other code the rate
     * and money rows are hidden. In both cases InitView then sets the preset amounts.
     */
    private Handler appInfoHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();
			Bundle b = msg.getData();
			
			resultCode = b.getInt("resultcode");
			appUnit = b.getString("appunit");
			if(resultCode == 0){
			    // apprate arrives as a string ten times the rate used here: "100" gives appRate
			    // 10, so an amount of 10 costs 1.0; integer division drops a remainder, so "105"
			    // also gives 10.
			    appRate = Integer.parseInt(b.getString("apprate")) / 10;
			    apRateText.setText(String.valueOf(appRate));
			    apCoinUnitText.setText(b.getString("appunit"));
			    refreshCost();
			    // The unit is stored in the extras only when the caller supplied none, so the
			    // recharge and account screens still receive it.
			    if(dataToAcc.getString("appunit") == null)
			    {
			    	dataToAcc.putString("appunit", appUnit);
			    }
			}
			else{
				apRateLy.setVisibility(View.GONE);
				apMoneyLy.setVisibility(View.GONE);
			}
		    InitView(dataToAcc);
		}
	};

	/**
	 * @param payType NORMAL_PAY_KEY, PHONEMB_KEY or ACCOUNT_KEY
	 */
	private void doPay(String payType)
	{
		// A request URL is passed only for the password retries, taken from the requesturl that
		// dealHandler saved; a normal payment hands the adapter null.
		String reqUrl = null;
		if(payType == ACCOUNT_KEY || payType == PHONEMB_KEY)
			reqUrl = requestUrl;

		isPackParamSucc = packetParam(payType);
		// The adapter is created even when packetParam fails, but it is started, and the progress
		// dialog shown, only when the params were filled.
		paygameAdapter = new APPayGamePayAdapter(dealHandler, 0);
		if(isPackParamSucc)
		{
			dialog.show();
			paygameAdapter.setReqParams(params);
			paygameAdapter.setReqUrl(reqUrl, offerId);
			paygameAdapter.startService();
		}
	}
	
	/**
	 * Sorts the payment reply by code: 0 marks success and names the amount and unit; 10002, 10003
	 * and 10034 go to a security dialog; 10001 and 10004 open the password screen; any other code
	 * shows an error dialog that offers recharging.
	 */
	private Handler dealHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();
			Bundle b = msg.getData();
			
			resultCode = b.getInt("resultcode");
			resultinfo = b.getString("message");
			
			// Fallback unit name used in the messages when neither the extras nor the app-info
			// reply gave one.
			if(appUnit == null)
			{
				appUnit = "游戏币";
			}
			
			if(resultCode == 0){	//成功
				isSuccFlag = true;	
				// Example: amt 100 with unit 游戏币 gives the message 充值100游戏币成功.
				String successMessage = String.format("充值%d%s成功",amt,appUnit);		
				showMessageAlertViewSuccess("充值成功",successMessage);	
				
				
			} else if(resultCode == 10002 || resultCode == 10003 || resultCode == 10034){							
				APShowAlertDialog showAlertDialog = new APShowAlertDialog();
				showAlertDialog.showSecurityMsgAlertDialog("提示", resultinfo, APPaygameActivity.this, resultCode);
				isSuccFlag = false;
			} else if(resultCode == 10001 || resultCode == 10004){
				isSuccFlag = false;
				String passType;
				if(resultCode == 10001){
					passType = "手机支付密码";
				}else{
					passType = "支付密码";
				}
				// Kept so that doPay can send the password retry to this URL.
				requestUrl = b.getString("requesturl");
				// passType only matters for 10001; for 10004 payNeedPwdInput replaces the label.
				payNeedPwdInput("提示",resultinfo,passType);						
			} else{
				showMessageAlertView("提示",resultinfo);	
				isSuccFlag = false;
			}
			
		}
	};
	
	/**
	 * @param data The param from apGameActivity
	 * @return false if data is null, otherwise true
	 */
	private boolean getParams(Bundle data) 
	{
	
	    // The edit box stays editable when amtedit is missing or "0"; a nonzero amt1 is then
	    // written into it and its cursor moved to the end.
	    if(data != null)
	    {
	        sAmt = data.getString("amt1");
	        sAmtEdit = data.getString("amtedit");
	        offerId = data.getString("offerid");
	        uin = data.getString("uin");
	        channelId = data.getString("channelid");
	        skey = data.getString("skey");
	        
	        if(sAmtEdit == null)
	        {
	        	apBuyAmtEdit.setEnabled(true);
	        }
	        else if(sAmtEdit.equals("0"))
	        	apBuyAmtEdit.setEnabled(true);
	        else
	        	apBuyAmtEdit.setEnabled(false);
	        
	        // This check runs second and only ever enables the box, so with amtedit "1" and amt1
	        // "0" the box ends up enabled.
	        if(sAmt == null)
	        {
	        	apBuyAmtEdit.setEnabled(true);
	        }
	        else if(!sAmt.equals("0"))
	        {
	        	apBuyAmtEdit.setText(sAmt);
	        	// textWatcher is attached only after getParams returns, so this setText does not
	        	// update amt and it is parsed here directly; cost waits for a later refreshCost.
	        	amt = Integer.parseInt(apBuyAmtEdit.getText().toString().trim());
	        	apBuyAmtEdit.setSelection(sAmt.length());
	        }
	        else
	        {
	        	apBuyAmtEdit.setEnabled(true);
	        }
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Derives the encoded skey and its sec value.
	 * @param src the raw skey
	 * @return true if both values are non-empty
	 */
	private boolean encodeSkey(String src) {
		// aeskey and sec are written to fields that packetParam then puts into params as skey and
		// sec.
		APSecureSyncSid secureSync = new APSecureSyncSid(src);
		aeskey = secureSync.getPid();
		sec = String.valueOf(secureSync.getKey());		
		if(!(aeskey.length() > 0 && sec.length() > 0)){
			return false;
		}
		return true;
	}
	
	/**
	 * Fills the request params for the given pay type.
	 * @param payType NORMAL_PAY_KEY, PHONEMB_KEY or ACCOUNT_KEY
	 */
	private boolean packetParam(String payType) 
	{
		// For the two password keys the password from onActivityResult is added under that key
		// name.
		if(payType == PHONEMB_KEY || payType ==  ACCOUNT_KEY)
		{
			params.put(payType, pwd);
		}
		
		// sck is the MD5 of offerId followed by skey, both taken from the extras.
		key = offerId + skey;
		if(offerId.length() > 0)
	        params.put("offer_id", offerId); 

		if(key != null)
		{
			sck = APMD5.toMd5(key.getBytes());
			params.put("sck", sck);	
		}
		// The identity and purchase fields are added only when encodeSkey yields non-empty values;
		// when it does not, the method still returns true with offer_id, sck and any earlier
		// entries.
		if(encodeSkey(skey))
		{
			// set params
			if(uin == null || uin.length() == 0 || aeskey == null || aeskey.length() == 0){
				return false;
			}
			params.put("uin", uin);
			params.put("sec", sec);
			params.put("user_id", uin);
			params.put("pay_uin", uin);
			params.put("skey", aeskey);
			// len is the length of the raw skey, not of the encoded value.
			params.put("len", String.valueOf(skey.length()));
			// Amount and pay method are read at call time, so the current edit value and the last
			// picked radio button are sent.
			params.put("buy_quantity", String.valueOf(amt));
			params.put("pay_method", payWay);
			params.put("channel_id", channelId);
			params.put("pf", "huyu_m");
			params.put("src_type", SRC_TYPE);
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to result code 0 with data: the pwd extra becomes the password and doPay
        // retries with the payType that payNeedPwdInput set.
        if(resultCode == 0 && data != null )
        {
        	// input password and click done
        	Bundle pwd_bundle = data.getExtras();
        	pwd = pwd_bundle.getString("pwd");	
        	doPay(payType);
	    }
	}
	
	/**
	 * open the password input screen
	 * @param title
	 * @param message 
	 */
	private void payNeedPwdInput(String title,String message,String pwdtype){
		// Passes amount, unit and uin for display. Only 10001 and 10004 start the screen, each
		// first setting payType to the matching password key so the retry sends the password under
		// it; for any other code nothing is started.
		Intent intent = new Intent(ApplePay.GetInstance().GetContext(), APPaygamePwdActivity.class);
		intent.putExtra("amt", String.valueOf(amt));
		intent.putExtra("appunit", appUnit);
		intent.putExtra("uin", uin);
		if(resultCode == 10001){		
			payType = PHONEMB_KEY;	
			pwdtype = pwdtype + "：";
			intent.putExtra("message", "您设置过手机支付密码，支付前需先进行安全验证");
			intent.putExtra("pwdtype", pwdtype);
			startActivityForResult(intent, 0);
		} else if(resultCode == 10004){
			payType = ACCOUNT_KEY;	
			pwdtype = "支付密码：";
			intent.putExtra("message", "您的消费超过限额，请输入支付密码");
			intent.putExtra("pwdtype", pwdtype);
			startActivityForResult(intent, 0);	
		}
		
	}
	
	/**
	 * show message alert dialog
	 * @param title
	 * @param message
	 */
	private void showMessageAlertView( String title,String message)
	{
		 // Error dialog: the close button dismisses it, and the recharge button opens
		 // APPayCenterSaveQbqdActivity with the launch extras.
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        
	        builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.cancel();
	                }
	            });
	        
	        builder.setNegativeButton("充值", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setClass(APPaygameActivity.this, APPayCenterSaveQbqdActivity.class);
					intent.putExtras(dataToAcc);
					APPaygameActivity.this.startActivity(intent);  			
				}
			});
		
		builder.setTitle(title);
		builder.setMessage(message);
        payAlertDialog = builder.create();
        payAlertDialog.show();	
	}
	
	private void showMessageAlertViewSuccess( String title,String message)
	{
		 // Success dialog: the second button opens APPayAcctManagerActivity with the launch
		 // extras, which may now include appunit.
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        
	        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.cancel();
	                }
	            });
	        
	        builder.setNegativeButton("查看账户", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setClass(APPaygameActivity.this, APPayAcctManagerActivity.class);
					intent.putExtras(dataToAcc);
					APPaygameActivity.this.startActivity(intent);  			
				}
		});
				
		builder.setTitle(title);
		builder.setMessage(message);
        payAlertDialog = builder.create();
        payAlertDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if(keyCode == KeyEvent.KEYCODE_BACK)
		{
        	dialog.dismiss();
			// The back key leaves the screen the way the back button does: success after a buy,
			// otherwise failure, where a code of 0 becomes a user cancel.
			apBackGameBtn.performClick();
        }  
        // The key is reported as not handled, so the system still processes it after the
        // back-button handler has run.
        return false;   
    }
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The id is ignored, so every id gets a new dialog of this kind; doPay shows it while a
		// payment is in progress.
		ProgressDialog dlg = new ProgressDialog(this);
		dlg.setTitle("提示");
		dlg.setMessage("正在交易中");
		return dlg;
	}
}
