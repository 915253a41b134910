/*
 * Requests the user's profile from the payment server and reports the result to a Handler as one
 * Message whose what is targetCode and whose Bundle holds resultcode and message. setReqParams
 * adds the fixed t, src and version fields to the caller's map, and setReqUrl picks the endpoint
 * from the configured environment. receiveSuccess or receiveFailure then posts the outcome. On
 * success the base64 nickname and face image are decoded into the shared APPayUserData singleton,
 * not into the message.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.APUserConfig;
import com.vallaBex.ApplePay;
import com.vallaBex.network.APHttpService;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tools.Base64;

import comm.applePay.dataManager.APPayUserData;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class APPayUserInfoAdapter extends APPayNetAdapter {
	private APPayUserData userData;

	public APPayUserInfoAdapter(Handler handler, int targetCode) {
		super(handler, targetCode);
		userData = APPayUserData.getInstance();
		params = null;
	}

	/**
	 * Adds the three fields to the caller's own map, so aParams must be non-null and changes to it
	 * are seen by the caller.
	 */
	public void setReqParams(HashMap<String, String> aParams) {
		params = aParams;
		params.put("t", APGlobalInfo.T);
		params.put("src", APGlobalInfo.SRC);
		params.put("version", APGlobalInfo.VERSION);
	}

	/**
	 * Only the test environment gets a separate host; release and any other config value,
	 * including dev, use the same release URL.
	 */
	public void setReqUrl() {
		if (APUserConfig.getInstance().getConfigFile()
				.equals(APGlobalInfo.TestEnv))
			requestUrl = "https://203.0.113.11/cgi-bin/app/get_user_information.cgi";
		else if (APUserConfig.getInstance().getConfigFile()
				.equals(APGlobalInfo.ReleaseEnv))
			requestUrl = "https://pay.example/cgi-bin/app/get_user_information.cgi";
		else
			requestUrl = "https://pay.example/cgi-bin/app/get_user_information.cgi";
	}

	public void receiveSuccess(String aResultData) {
		// If the response is empty, nothing is parsed and a message with resultcode -1 and an
		// empty message is still posted.
		int resultCode = -1;
		String message = "";
		try {
			if (aResultData.length() > 0) {
				JSONObject jsonObject = new JSONObject(aResultData);
				resultCode = Integer.parseInt(jsonObject.getString("resultcode"));
				message = jsonObject.getString("message");
				if (resultCode == 0) {
					JSONObject resultInfo = jsonObject.getJSONObject("resultinfo");
					String nickName = resultInfo.getString("nickname");
					String face = resultInfo.getJSONObject("faceimage").getString(
							"data");
					
					// The nickname is base64 of UTF-8 bytes, so it is decoded to bytes first and
					// then to a String.
					userData.setUserNick(new String(Base64.decode(nickName),
							"UTF-8"));
					userData.setUserLogo(Base64.decode(face));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error after resultcode parsed as 0 means resultinfo was malformed, so it
			// becomes a transfer error with its own message. Any earlier JSON error falls through
			// and posts whatever code and message were read so far.
			if (resultCode == 0) {
				receiveFailure(APHttpService.TRANS_ERROR);
				return;
			}
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		
			Message msg = new Message();
			Bundle bundle = new Bundle();
			msg.what = targetCode;
			bundle.putInt("resultcode", resultCode);
			bundle.putString("message", message);
			msg.setData(bundle);
			handler.sendMessage(msg);
		
	}

	public void receiveFailure(int aFaultCode) {
		// Every failure reports APErrorNet. URL_ERROR yields a connection-error text, TRANS_ERROR
		// and RECEIVE_NULL share a transfer-error text, and any other code leaves message null.
		int resultCode = ApplePay.APErrorNet;
		String message = null;
		if (aFaultCode == APHttpService.URL_ERROR)
			message = "网络连接错误";
		if (aFaultCode == APHttpService.TRANS_ERROR)
			message = "网络数据传输错误";
		if (aFaultCode == APHttpService.RECEIVE_NULL)
			message = "网络数据传输错误";

			Message msg = new Message();
			Bundle bundle = new Bundle();
			msg.what = targetCode;
			bundle.putInt("resultcode", resultCode);
			bundle.putString("message", message);
			msg.setData(bundle);
			handler.sendMessage(msg);

	}
}
