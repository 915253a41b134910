/*
 * Receives login and signature results from the auth library, stores them in AppleJuicePlugin's
 * shared state and reports them to Unity as response messages. On login success it first sets the
 * login flag, then the uin and nickname, then each signature found in the map, and only then sends
 * the success response. That order means the state is already stored when the message goes out.
 * Signature exchange stores the same four keys and sends a flag built from what setSigInfo
 * returns. Cancel and login failure only log, and a failed exchange also sends a negative
 * response.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

import com.appleJuice.api.IAuthServiceCallBack;

import java.util.HashMap;

public class AuthServiceCallBack implements IAuthServiceCallBack
{

	@Override
	public void AuthServiceCancelled()
	{
		Log.v("AJ", "AuthServiceCancelled");
	}

	@Override
	public void AuthServiceFailed(HashMap<String, Object> failInfo)
	{
		// The error code is read from the errorNo entry and unboxed as an Integer.
		Log.v("AJ", String.format("AuthServiceCancelled %d", ((Integer)failInfo.get("errorNo")).intValue()));
	}

	@Override
	public void AuthServiceNeedLogin()
	{

	}

	@Override
	public void AuthServiceSuccess(long uin, HashMap<String, Object> userInfo)
	{
		Log.v("AJ", String.format("AuthServiceSuccess uin:%d ", uin) + userInfo);
		// Login state and user info are set before any signature is stored, and all of these come
		// before the response is sent.
		AppleJuicePlugin.setHasLogin(true);
		AJUserInfo ajUserInfo = new AJUserInfo();
		ajUserInfo.uin = uin;
		ajUserInfo.nickName = (String)userInfo.get("nickName");
		AppleJuicePlugin.setUserInfo(ajUserInfo);
		// Sig type flags: 1 = stSig, 2 = lsKey, 4 = stWebSig, 8 = sKey
		if (userInfo.containsKey("stSig"))
		{
			// Each key is checked on its own, so a map holding only some signatures stores just
			// those; absent keys cause no setSigInfo call.
			AJSigInfo stSig = new AJSigInfo(1, 
					(byte[])userInfo.get("stSig") );
			AppleJuicePlugin.setSigInfo(stSig);
		}
		
		if (userInfo.containsKey("lsKey"))
		{
			AJSigInfo lsSig = new AJSigInfo(2, 
					(byte[])userInfo.get("lsKey") );
			AppleJuicePlugin.setSigInfo(lsSig);
		}
		
		if (userInfo.containsKey("stWebSig"))
		{
			AJSigInfo stWebSig = new AJSigInfo(4, 
					(byte[])userInfo.get("stWebSig") );
			AppleJuicePlugin.setSigInfo(stWebSig);
		}
		
		if (userInfo.containsKey("sKey"))
		{
			AJSigInfo qqGameSig = new AJSigInfo(8, 
					(byte[])userInfo.get("sKey") );
			AppleJuicePlugin.setSigInfo(qqGameSig);
		}
		
		(new AuthServiceSuccessResponse()).send();

	}

	@Override
	public void AuthServiceVerifyCode(byte[] vfcode)
	{

	}

	@Override
	public void ExchangeSigSuccess(HashMap<String, Object> info)
	{
		Log.v("AJ", "ExchangeSigSuccess " + info);
		// Starts at 0, and each setSigInfo result is ORed in. For example, results of 1 and 4 give
		// 5. If none of the four keys is present, the response still reports true with 0.
		int newSig = 0;
		if (info.containsKey("stSig"))
		{
			AJSigInfo stSig = new AJSigInfo(1, 
					(byte[])info.get("stSig") );
			newSig |= AppleJuicePlugin.setSigInfo(stSig);
		}

		if (info.containsKey("lsKey"))
		{
			AJSigInfo lsSig = new AJSigInfo(2, 
					(byte[])info.get("lsKey") );
			newSig |= AppleJuicePlugin.setSigInfo(lsSig);
		}
		
		if (info.containsKey("stWebSig"))
		{
			AJSigInfo stWebSig = new AJSigInfo(4, 
					(byte[])info.get("stWebSig") );
			newSig |= AppleJuicePlugin.setSigInfo(stWebSig);
		}
		
		if (info.containsKey("sKey"))
		{
			AJSigInfo qqGameSig = new AJSigInfo(8, 
					(byte[])info.get("sKey") );
			newSig |= AppleJuicePlugin.setSigInfo(qqGameSig);
		}
		
		(new ExchangeSigResponse(true, newSig)).send();
	}

	@Override
	public void ExchangeSigFailed(HashMap<String, Object> errorInfo)
	{
		// A failed exchange always answers with false and sig flags 0, whatever error code was
		// logged.
		Log.v("AJ", String.format("ExchangeSigFailed %d", ((Integer)errorInfo.get("errorNo")).intValue()));
		
		(new ExchangeSigResponse(false, 0)).send();
	}

	@Override
	public void RefreshVerifyCodeResult(HashMap<String, Object> info)
	{

	}

}
