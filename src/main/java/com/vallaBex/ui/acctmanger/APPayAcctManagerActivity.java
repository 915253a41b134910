/*
 * Shows the account center: the user's uin, nickname and logo, plus four entries that open the
 * trade-info, balance, game-purchase and Qb top-up screens, each forwarded the launching intent's
 * extras. onCreate reads uin and skey from the extras and packs the user-info parameters once,
 * encrypting skey with APToolAES under a key that APCommonMethods.reKey derives from uin. Each
 * onStart then tries a user-info request and an app-info request, whose replies arrive through
 * usrInfoHandler and appInfoHandler. The app-info reply stores "appunit" in the shared extras
 * Bundle, so only screens opened after that reply carry it. Back, by key or button, goes through
 * leave.
 */
package com.vallaBex.ui.acctmanger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaBex.ApplePay;
import com.vallaBex.api.APUserCenterService;
import com.vallaBex.network.adapter.APAppInfoAdapter;
import com.vallaBex.network.adapter.APPayQbQdBalanceAdapter;
import com.vallaBex.network.adapter.APPayUserInfoAdapter;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APMD5;
import com.vallaBex.tool.APSecureSyncSid;
import com.vallaBex.tool.APToolAES;
import com.vallaBex.tool.APTools;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.common.APCommonMethods;
import com.vallaBex.ui.paygame.APPaygameActivity;
import com.vallaBex.ui.saveqbqd.APPayCenterSaveQbqdActivity;

import comm.applePay.dataManager.APPayUserData;

import java.util.HashMap;

public class APPayAcctManagerActivity extends APActivity {

    private boolean isNeedVeryFlag = true;
    private Button backGameBtn;
    private View tradinfoView;
    private View balanceView;
    private View buyGameView;
    private View buyQbView;
    /**
     * Extras of the launching intent, null when it had none. Every entry click forwards it, and
     * appInfoHandler adds "appunit" to it.
     */
    private Bundle data;
    
    private TextView apUserNameTxt;
    private TextView apUinNum;
    private ImageView userLogoImg;
    
    /**
     * Holds offerid+skey for the sck hash. It is set only when offerid is non-null, otherwise it
     * keeps the value from an earlier onStart.
     */
    private String key = null;
    private String uin = null;
    private String skey = null;
    private String sck = null;//md5(offerid+skey)
    private String offerid = null;
    private String channelid = null;
    /**
     * aeskey and sec are overwritten by both packing paths: packetParam sets them from AES and the
     * skey length, and encodeSkey sets them from APSecureSyncSid.
     */
    private String aeskey;
    private String sec;
    /**
     * Created in onCreate only when extras exist. packetParamForAppunit returns false on null data
     * before touching it, and data is null exactly when this map is still null.
     */
    private HashMap<String, String> params = null;
    /**
     * Filled once, by packetParam in onCreate, and reused by every later user-info request.
     */
    private HashMap<String, String> userInfoParams = new HashMap<String, String>();
    public static String SRC_TYPE = "android";
    
    private APPayUserInfoAdapter userInfoAdapter = null;
    private APAppInfoAdapter appInfoAdapter = null;
    
    private APPayQbQdBalanceAdapter balanAdapter;
	private APPayUserData userData;
    private String nickName = null;
    private String requestUrl;
    boolean isPackParamSucc;

    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	data = this.getIntent().getExtras();
    	setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_acc"));
    	this.apUserNameTxt = ((TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apNickName")));
    	this.apUinNum = ((TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAccterUinNum")));
    	this.userLogoImg = ((ImageView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apFaceImgView")));

        // Only a null extras Bundle makes getParams fail. In that case params stays null and
        // isPackParamSucc stays false, so no user-info request is sent.
        if(getParams(data)){
        	this.params = new HashMap<String, String>();
        	isPackParamSucc = packetParam();
        }
        this.apUinNum.setText(this.uin);
        this.backGameBtn = ((Button)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "accenTerBackGameBtn")));
        this.backGameBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
              leave();
            }
            
        });
        tradinfoView = findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apTradeInfoView"));
        tradinfoView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
              Intent intent = new Intent(ApplePay.GetInstance().GetContext(),APPayTradeInfoActivity.class);
		      if(data != null){
		      intent.putExtras(data);
		      }
              startActivity(intent);
			}
        	
        });
        balanceView = findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBalanceView"));
        balanceView.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
              Intent intent = new Intent(ApplePay.GetInstance().GetContext(),APPayBalanceQryActivity.class);
		      if(data != null){
		      intent.putExtras(data);
		      }
              startActivity(intent);
			}
        	
        });
        buyGameView = findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPayGameView"));
        buyGameView.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
              Intent intent = new Intent(ApplePay.GetInstance().GetContext(),APPaygameActivity.class);
		      if(data != null){
		      intent.putExtras(data);
		      }
              startActivity(intent);
			}
        	
        });
        buyQbView = findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPayQbView"));
        buyQbView.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
              Intent intent = new Intent(ApplePay.GetInstance().GetContext(),APPayCenterSaveQbqdActivity.class);
		      if(data != null){
		      intent.putExtras(data);
		      }
              startActivity(intent);
			}
        	
        });
    }
    // Leaving the account center tells the user-center service, as the pay screen's exits do.
    private void leave(){
        APUserCenterService.callBack(new HashMap<String, String>());
        finish();
    }
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only the first KEYCODE_BACK event is handled here. Auto-repeat events from a held key go
        // to the superclass.
        if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0)){
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private Handler usrInfoHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle =msg.getData();
			int resultCode = bundle.getInt("resultcode");
			String resultmsg = bundle.getString("message");
			// Any nonzero code leaves the nickname and logo as the layout set them.
			if(resultCode == 0){
			userData = APPayUserData.getInstance();
			nickName = userData.getUserNick();

			APPayAcctManagerActivity.this.apUserNameTxt.setText(nickName);
			// decodeByteArray gives null when the bytes do not form a decodable image, and the
			// current logo then stays.
			Bitmap bitmap = BitmapFactory.decodeByteArray(userData.getUserLogo(), 0, userData.getUserLogo().length);
			if(bitmap!=null){
			APPayAcctManagerActivity.this.userLogoImg.setImageBitmap(bitmap);
			}				
		}
		
   }
  };
    /**
     * Runs on each return to this screen, for example back from a sub-screen, so both requests are
     * repeated each time.
     */
    public void onStart() {
		super.onStart();
		getUserSimpleInfo();
		getAppInfo();
    }
    private void getUserSimpleInfo(){
		// A new adapter is built on every call, even when isPackParamSucc is false and nothing is
		// sent.
		userInfoAdapter  = new APPayUserInfoAdapter(usrInfoHandler,0);
		if(isPackParamSucc){
		userInfoAdapter.setReqParams(userInfoParams);
		userInfoAdapter.setReqUrl();
		userInfoAdapter.startService();
		}
	 }
    private void getAppInfo(){
    	// The app-info request has its own flag and its own params map, so the user-info request
    	// of a later onStart keeps its own sec and aeskey.
    	boolean isPackAppParamSucc = packetParamForAppunit();
		if(isPackAppParamSucc){
			appInfoAdapter = new APAppInfoAdapter(appInfoHandler,0);
			appInfoAdapter.setReqParams(params);
			appInfoAdapter.startService();
		}
    }
    private Handler appInfoHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			Bundle bundle =msg.getData();
			int resultCode = bundle.getInt("resultcode");
			String appUnit = bundle.getString("appunit");
			if(resultCode == 0){
				// data cannot be null here: the request is only sent when packetParamForAppunit
				// succeeded, and that needs non-null data.
				data.putString("appunit", appUnit);
			}
		}
	};
    private boolean getParams(Bundle data){
    	if(data == null){
    		return false;
    	}
    	this.uin = data.getString("uin");
	    this.skey = data.getString("skey");
	    return true;
    }

private boolean encodeSkey(String skeyText){
		
		// Unlike packetParam, skey is encoded by APSecureSyncSid here: getPid becomes aeskey and
		// getKey, as text, becomes sec.
		APSecureSyncSid secureSync = new APSecureSyncSid(skeyText);
		this.aeskey = secureSync.getPid();
		this.sec = String.valueOf(secureSync.getKey());
	
		if((this.aeskey.length() <= 0) || (this.sec.length()<=0)){
			return false;
		}
		return true;
	}
	

	private boolean packetParam(){
		
		// sec is the plain skey length as text, so a 10-character skey gives "10". aeskey is skey
		// encrypted under the uin-derived key.
		String encryptKey = APCommonMethods.reKey(this.uin);
        sec = Integer.toString(skey.length());
        aeskey = APToolAES.doEncode(skey,encryptKey);


		// On failure this returns before any put, so userInfoParams stays unchanged.
		if((uin == null) || (uin.length() == 0)){
			return false;
		}
		
		if((aeskey == null) || (aeskey.length() == 0)){
			return false;
		}
	
		 userInfoParams.put("sec", this.sec);
	     userInfoParams.put("uin", this.uin);
	     userInfoParams.put("aeskey", this.aeskey);

		return true;
	}
	private boolean packetParamForAppunit(){
		if(data == null){
			return false;
		}
		// Both values are read again on every onStart, so a null offerid leaves key as it was
		// before.
		offerid = data.getString("offerid");
		channelid = data.getString("channelid");
		if(offerid != null){
			key = offerid+skey;
		}
	
		// offer_id is put only when offerid is non-empty, while key and sck are still made when it
		// is an empty string.
		if(offerid != null && offerid.length()>0){
			params.put("offer_id", offerid);
		}	
		if(key != null){
		sck = APMD5.toMd5(key.getBytes());
		params.put("sck", sck);
		}
		if(!encodeSkey(skey)){
			return true;
		}
		if((uin == null) || (uin.length() == 0)){
			return false;
		}
		
		if((aeskey == null) || (aeskey.length() == 0)){
			return false;
		}
		// uin is sent under three names, uin, user_id and pay_uin. skey carries the
		// APSecureSyncSid value while len carries the plain skey length.
		params.put("uin", this.uin);
		params.put("sec", this.sec);
		params.put("user_id", this.uin);
		params.put("pay_uin", this.uin);
		params.put("skey", this.aeskey);
		params.put("len", String.valueOf(this.skey.length()));
		// channelid may be null; HashMap keeps the null value under the key.
		params.put("channel_id", channelid);
		params.put("src_type", SRC_TYPE);
	    
		return true;
	}
}
