/*
 * Shows the user's Qb, Qd and game-coin balances beside the nickname, uin and logo. onCreate reads
 * uin, skey and offerid from the extras, then sends the game-balance request and, only if that one
 * was sent, the Qb/Qd request. The two requests encode skey differently, APSecureSyncSid for the
 * game and APToolAES for the account, and both put their values into one shared parameter map.
 * gameHandler and qbqdHandler take the replies: code 0 fills the balance texts from the
 * APPayUserData singleton and loads the images on a background thread, and APGlobalInfo.VERYCODE
 * opens the verify-code screen. That screen's session and code come back in onActivityResult and
 * are added to the map before the same request is sent again.
 */
package com.vallaBex.ui.acctmanger;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaBex.network.adapter.APPayGameBalanceAdapter;
import com.vallaBex.network.adapter.APPayQbQdBalanceAdapter;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APSecureSyncSid;
import com.vallaBex.tool.APToolAES;
import com.vallaBex.tool.APTools;
import com.vallaBex.ui.APPayVerifyCodeActivity;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.common.APCommonMethods;

import comm.applePay.dataManager.APPayUserData;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class APPayBalanceQryActivity extends APActivity
{
	private Button acctBalanceBackBtn;
	private TextView apUserNameTxt;
    private TextView apUinNum;
    private ImageView userLogoImg;
    private TextView apQbBalanceText;
    private TextView apQdBalanceText;
    private TextView apGameBalanceText;
    private ImageView apQbBalanceImg;
    private ImageView apQdBalanceImg;
    private ImageView apGameBalanceImg;
    private TextView apGameNameText;
	private APPayUserData userData;
    private String nickName;
	
	private APPayGameBalanceAdapter gameBalanAdapter = null;
    private APPayQbQdBalanceAdapter acctBalanAdapter = null;
    /**
     * One map serves both requests. Each packetParam call puts the same keys and replaces earlier
     * values, and vs and vc stay in it once put.
     */
    private HashMap<String,String> balanceParams;
    /**
     * Shown only by getGameBalance and dismissed by both handlers and by Back.
     */
    private ProgressDialog dialog;
    /**
     * session and verifyCode stay null until the verify-code screen returns. After that, every
     * packing adds them as vs and vc.
     */
    private String session = null;
    private String verifyCode = null;
    private String appid;
    /**
     * These are the request codes for the verify-code screen. onActivityResult sends 0 back to the
     * Qb/Qd request and 1 to the game request.
     */
    private int QBQDREQ = 0;
    private int GAMEREQ = 1;
    private String uin;
    private String skey;
    private String aeskey;
    private String sec;
    private boolean isGetParamSucc = false;
    private boolean isPackParamSuccAES = false;
    private boolean isPackParamSuccChange = false;
    private boolean bQbBalanceSucc = false;
    private boolean bGameCoinSucc = false;

	public void onCreate(Bundle savedInstanceState)
	  {
		super.onCreate(savedInstanceState);
		Bundle data = getIntent().getExtras();
	    try {
	    	 setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_acc_balance"));
	    } catch (Exception e) {
	      Log.e("ERROR", ":" + e.toString());
	      e.printStackTrace();
	    }
	    // onCreateDialog is called directly instead of through showDialog, so the activity does
	    // not manage this dialog, and the id is ignored.
	    dialog = (ProgressDialog) onCreateDialog(0);
	    this.apGameNameText = ((TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBalanceGameNameText")));
	    if(data != null){
	    // appunit is present only when the account center's app-info reply arrived before this
	    // screen was opened.
	    this.apGameNameText.setText(data.getString("appunit"));
	    }
	    this.balanceParams = new HashMap<String, String>();
	    this.isGetParamSucc = getParams(data);
	    // setUsrInfo runs after getParams, so uin is already known when the uin text is set.
	    this.setUsrInfo();

	    // The game request is started first, and the Qb/Qd request only if the game one started.
	    // Neither starts when getParams failed. bGameCoinSucc holds the game result and gates
	    // showGameBalance. bQbBalanceSucc holds the Qb/Qd result and gates showQbBalance.
	    this.bGameCoinSucc = isGetParamSucc && getGameBalance();
        if(bGameCoinSucc){
        	this.bQbBalanceSucc = getQbQdBalance();
        
        }
        this.acctBalanceBackBtn = ((Button)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "accBalanceBackBtn")));
        this.acctBalanceBackBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
              APPayBalanceQryActivity.this.finish();
            }
        });
	  }
	/**
	 * Binds the header views and fills them from the APPayUserData singleton. A null nickname, uin
	 * or logo leaves that view as the layout set it.
	 */
	public void setUsrInfo(){
    	this.apUserNameTxt = ((TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBalanceNickText")));
        this.apUinNum = ((TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBalanceUinText")));
        this.userLogoImg = ((ImageView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBalanceFaceImgView")));
        userData = APPayUserData.getInstance();
        nickName = userData.getUserNick();
        if(nickName != null){
        APPayBalanceQryActivity.this.apUserNameTxt.setText(nickName);
        }
        if(uin != null){
        APPayBalanceQryActivity.this.apUinNum.setText(uin);
        }
        byte[] logo =  userData.getUserLogo();
        if(logo != null){
        Bitmap bitmap = BitmapFactory.decodeByteArray(userData.getUserLogo(), 0, userData.getUserLogo().length);
		
		if(bitmap!=null){
			APPayBalanceQryActivity.this.userLogoImg.setImageBitmap(bitmap);
		}
        }
	}
	public void showQbBalance(){
		if(bQbBalanceSucc){
		// A balance that is not numeric leaves the text unchanged. The image load below still runs
		// for any non-null value.
		String data =   userData.getUserAccountQb();
		if ( data != null){
			if(isNumeric(data)){
			apQbBalanceText = ((TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apQbBalanceText")));
			apQbBalanceText.setText(data);
			}
			apQbBalanceImg = ((ImageView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apQbBalanceImg")));
			loadHttpBitmap(this.userData.getUserAccountQb(), apQbBalanceImg);
		}
        data =   userData.getUserAccountQd();
		if ( data != null){
			if(isNumeric(data)){
			apQdBalanceText = ((TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apQdBalanceText")));
			apQdBalanceText.setText(data);
			}
			apQdBalanceImg = ((ImageView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameBalanceImg")));
			loadHttpBitmap(this.userData.getGameCoin(), apQdBalanceImg);
		}
	}
	}
	 /**
	  * Reports only whether parsing succeeds; the parsed value is discarded.
	  */
	 private boolean isInt(String str)
	    {
		boolean success = false;
		try {
		    int n = Integer.parseInt(str);
		    success = true;
		    } 
		    catch (NumberFormatException e) {
		      success = false;
		    }
		return success;
	  }
	    
	    private boolean isDouble(String str)
	    {
		boolean success = false;
		try {
		    double n = Double.parseDouble(str);
		    success = true;
		    } 
		    catch (NumberFormatException e) {
		      success = false;
		    }
		return success;
	  }
	    /**
	     * isDouble already accepts integer strings, so "12" and "12.5" both pass while "abc" fails
	     * both checks.
	     */
	    private boolean isNumeric(String str){
	    	return (isDouble(str) || isInt(str));
	    }
    public void showGameBalance(){
    	if(bGameCoinSucc){
        String data =   userData.getGameCoin();
		if ( data != null){
			if(isNumeric(data)){
			apGameBalanceText = ((TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameBalanceText")));
			apGameBalanceText.setText(data);
			}
			apGameBalanceImg = ((ImageView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameBalanceImg")));
			loadHttpBitmap(this.userData.getGameCoin(), apGameBalanceImg);
		}
      }
	}
    /**
     * Created during construction on the main thread, so the Runnables posted from loadHttpBitmap
     * run there.
     */
    private Handler imageHandler = new Handler();
    /**
     * Runs getHttpBitmap on its own thread, so the download does not block the main thread.
     * imageHandler then sets the image on the main thread. A null bitmap leaves the image unchanged.
     */
    private void loadHttpBitmap(final String sUrl, final ImageView view){
    	new Thread(){
    		public void run(){
    			final Bitmap bm = getHttpBitmap(sUrl);
    			imageHandler.post(new Runnable(){
    				public void run(){
    					if(bm != null){
    						view.setImageBitmap(bm);
    					}
    				}
    			});
    		}
    	}.start();
    }
    /**
     * Blocks the calling thread until the download ends, so loadHttpBitmap calls it off the main
     * thread. Connecting times out after 3000 ms, and no read timeout is set. Any exception gives null.
     */
    private Bitmap getHttpBitmap(String sUrl){
    	Bitmap bm = null;
    	try{
    		URL url = new URL(sUrl);
    		URLConnection conn = url.openConnection();
    		conn.setConnectTimeout(3000);
    		conn.setDoInput(true);
    		conn.setUseCaches(false);
    		conn.connect();
    		InputStream is = conn.getInputStream();
    		 bm = BitmapFactory.decodeStream(is);
    		is.close();
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return bm;
    }
    private boolean getGameBalance(){
    	 // The dialog is shown here when the request goes out, including on a retry after
    	 // verification. qbqdHandler or gameHandler dismisses it.
		 this.gameBalanAdapter = new APPayGameBalanceAdapter(gameHandler,0);
	     // Packing the "game" type runs encodeSkey, which sets aeskey and sec. A packing failure
	     // sends nothing and leaves the dialog hidden.
	     this.isPackParamSuccChange = packetParam(this.balanceParams,"game");
	     if(isPackParamSuccChange){
	    	 dialog.show();
		     this.gameBalanAdapter.setReqParams(this.balanceParams);
		     this.gameBalanAdapter.setReqUrl(null,null);
		     this.gameBalanAdapter.startService();
		     return true;
	    }
	    return false;
    }
    private boolean getQbQdBalance(){
 	 
		 this.acctBalanAdapter = new APPayQbQdBalanceAdapter (qbqdHandler,0);
	        
	     // The "acct" packing overwrites sec and aeskey, both in the fields and in balanceParams.
	     this.isPackParamSuccAES =  packetParam(this.balanceParams,"acct");
	     if(isPackParamSuccAES){
		     this.acctBalanAdapter.setReqParams(this.balanceParams);
		     this.acctBalanAdapter.setReqUrl(null,null);
		     this.acctBalanAdapter.startService();
		     return true;
	     }
	     return false;
    }
    private boolean getParams(Bundle data){
        if(data == null){
       	  return false;
        }
          // offerid is kept as appid, and packetParam sends it under "appid".
          this.uin = data.getString("uin");
          this.skey = data.getString("skey");
          this.appid = data.getString("offerid");
          // An empty uin or skey makes getParams false, and then onCreate sends neither balance
          // request.
          if((this.uin.length() <= 0) || (this.skey.length()<=0)){
       	  
       	     return false;
          }
        
          return true;
    }
    private boolean  encodeSkey(String skeyText){
    	APSecureSyncSid secureSync = new APSecureSyncSid(skeyText);
		this.aeskey = secureSync.getPid();
		this.sec = String.valueOf(secureSync.getKey());
	
		if((this.aeskey.length() <= 0) || (this.sec.length()<=0)){
			return false;
		}
		return true;
    }
    /**
     * type selects the skey encoding: "game" uses encodeSkey, "acct" uses AES under reKey(uin)
     * with sec as the skey length, and any other type fails. A failure returns before any put, so
     * params is left unchanged.
     */
    private boolean packetParam(HashMap<String,String> params,String type){
        if(type.equals("game")){
    	   if(!encodeSkey(skey)){
    		   
    		   return false;
    	   }
    	   
        }else if(type.equals("acct")){
     	   String encryptKey = APCommonMethods.reKey(this.uin);
           sec = Integer.toString(skey.length());
           aeskey = APToolAES.doEncode(skey,encryptKey);
        }else{
           return false;
        }
        if((uin == null) || (uin.length() == 0)){
			return false;
		}
		
		if((aeskey == null) || (aeskey.length() == 0)){
			return false;
		}
		// vs and vc are added only when both values came back from the verify-code screen.
		if((this.session != null) && (this.verifyCode != null)){
		  params.put("vs", this.session);
		  params.put("vc", this.verifyCode);
		}
		
		params.put("sec", this.sec);
        params.put("uin", this.uin);
        params.put("aeskey", this.aeskey);
        // appid comes from offerid and may be null; HashMap stores the null value.
        params.put("appid", this.appid);
		return true;
    
     }
    /**
     * Only uin is passed to the verify-code screen. reqCode is QBQDREQ or GAMEREQ, which
     * onActivityResult uses to pick the request to send again.
     */
    private void launchVerifyCodeActivity(int reqCode)
	{
	    Bundle bundle = new Bundle();
	    Intent intent = new Intent(this, APPayVerifyCodeActivity.class);
	    bundle.putString("uin",this.uin);
	    intent.putExtras(bundle);
	    startActivityForResult(intent, reqCode);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // A result that carries no Intent sends nothing again. resultCode is not checked.
	    if (data != null) {
	      Bundle bundle = data.getExtras();
	      this.session = bundle.getString("vs");
	      this.verifyCode = bundle.getString("vc");
	      switch(requestCode){
	        case 0:
	       
  		      // The resend goes through packetParam again, which now also puts vs and vc. It does
  		      // not show the progress dialog.
  		      bQbBalanceSucc = this.getQbQdBalance();
		  
	         break;
	        case 1:
	        	// The game resend shows the progress dialog again, through getGameBalance.
	        	bGameCoinSucc = this.getGameBalance();
	        
		         break;
	      }
	       
	    }
	}
    private Handler qbqdHandler = new Handler()
	  {
	    public void handleMessage(Message msg)
	    {
	      Bundle bundle = msg.getData();
	      // The dialog is dismissed before the code is read. Codes other than 0 and VERYCODE are
	      // ignored without a message.
	      APPayBalanceQryActivity.this.dialog.dismiss();
	      int code = bundle.getInt("resultcode");
	      if (APGlobalInfo.VERYCODE == code)
	    	  APPayBalanceQryActivity.this.launchVerifyCodeActivity(QBQDREQ);
	      else if (code == 0)
		      APPayBalanceQryActivity.this.showQbBalance();
	    }
	  };
 
     private Handler gameHandler = new Handler()
     {
	    public void handleMessage(Message msg)
	    {
	      Bundle bundle = msg.getData();
	      int code = bundle.getInt("resultcode");
	      String message = bundle.getString("message");
	      APPayBalanceQryActivity.this.dialog.dismiss();
	      if (APGlobalInfo.VERYCODE == code)
		          APPayBalanceQryActivity.this.launchVerifyCodeActivity(GAMEREQ);
		      else if (code == 0)
			      APPayBalanceQryActivity.this.showGameBalance();
		      else
	      {
	        // Unlike qbqdHandler, any other code shows the reply's message as a long toast.
	        APPayBalanceQryActivity.this.showToast(message);
	      }
	    }
     };
	  void showToast(String msg)
	  {
	    APTools.makeText(this, msg, Toast.LENGTH_LONG).show();
	  }
	  /**
	   * Builds a new ProgressDialog on each call, and id has no effect.
	   */
	  protected Dialog onCreateDialog(int id){
			ProgressDialog dlg = new ProgressDialog(this);
			dlg.setTitle("提示");
			dlg.setMessage("正在拉取中,请稍候");
			return dlg;
	 }
     public boolean onKeyDown(int keyCode, KeyEvent event)
     {
   	  if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0)){
   		  // The dialog is dismissed before finish, including when it is not showing.
   		  this.dialog.dismiss();
		  finish();
		  return true;
   	  }
   	  else{
   		  return super.onKeyDown(keyCode, event);
   	  }
     } 
}
