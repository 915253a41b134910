/*
 * Fetches a verification image and its session token from the payment server and reports them to a
 * Handler as one Message tagged with targetCode. Request setup matches the other adapters: fixed
 * t, src and version fields and an environment-chosen URL. A parsed reply posts resultcode,
 * message, decoded image bytes under "image" and the session under "vs". Any JSON error goes to
 * receiveFailure instead.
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class APPayVerifyImageAdapter extends APPayNetAdapter {
	/**
	 * Only replaced when a reply has resultcode 0, so a failed reply still sends the session from
	 * the last successful one, or null.
	 */
	private String session;

	public APPayVerifyImageAdapter(Handler handler, int targetCode) {
		super(handler, targetCode);
		session = null;
	}

	public void setReqParams(HashMap<String, String> aParams) {
		params = aParams;
		params.put("t", APGlobalInfo.T);
		params.put("src", APGlobalInfo.SRC);
		params.put("version", APGlobalInfo.VERSION);
	}

	public void setReqUrl() {
		if (APUserConfig.getInstance().getConfigFile().equals(APGlobalInfo.TestEnv))
			requestUrl = "https://203.0.113.11/cgi-bin/app/get_verify_image.cgi";
		else if (APUserConfig.getInstance().getConfigFile().equals(APGlobalInfo.ReleaseEnv))
			requestUrl = "https://pay.example/cgi-bin/app/get_verify_image.cgi";
		else
			requestUrl = "https://pay.example/cgi-bin/app/get_verify_image.cgi";
	}

	public void receiveSuccess(String aResultData) {
		try {
			// There is no empty-string check here; an empty body fails to parse and is reported as
			// TRANS_ERROR.
			JSONObject jsonObject = new JSONObject(aResultData);
			int resultCode = Integer.parseInt(jsonObject.getString("resultcode"));
			String message = jsonObject.getString("message");
			// Stays null for a non-zero resultcode, so the Bundle then holds a null "image".
			byte[] image = null;
			if (resultCode == 0) {
				JSONObject resultInfo = jsonObject.getJSONObject("resultinfo");
				session = resultInfo.getString("session");
				String encodeStr = resultInfo.getString("image");
				image = Base64.decode(encodeStr);
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			msg.what = targetCode;
			bundle.putInt("resultcode", resultCode);
			bundle.putByteArray("image", image);
			bundle.putString("vs", session);
			bundle.putString("message", message);
			msg.setData(bundle);
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			// The Message is built inside the try, so a parse failure never posts a partial reply;
			// the caller gets exactly one message either way.
			receiveFailure(APHttpService.TRANS_ERROR);
		}
	}

	public void receiveFailure(int aFaultCode) {
		// Same mapping as the user-info adapter: always APErrorNet, with a null message for
		// unlisted fault codes.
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
