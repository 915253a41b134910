/*
 * Sends a game coin purchase and turns the JSON reply into one handler message whose what is
 * targetCode and whose data holds resultcode, message and requesturl. Failed requests are reported
 * through the base class instead.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.APUserConfig;
import com.vallaBex.network.APUrlConf;
import com.vallaBex.tool.APGlobalInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@brief 购买游戏币
 *
 * 返回支付结果码和提示消息；需要输入密码时还返回再次提交的地址 requesturl
 */
public class APPayGamePayAdapter extends APPayNetAdapter {

    public APPayGamePayAdapter(Handler handler, int targetCode) {
        super(handler, targetCode);

        params = null;
    }

    public void setReqUrl(String reqUrl, String offerId) {

        // Null means the purchase URL is built from offerId, using the sandbox one only in the
        // test environment; any other address, such as an earlier requesturl, is used as it stands
        // and offerId is ignored.
        if (reqUrl == null) {
            if (APUserConfig.getInstance().getConfigFile()
                    .equals(APGlobalInfo.TestEnv)) {
                requestUrl = String.format(APUrlConf.AP_SANDBOX_PAYGAME_URL, offerId);
            } else {
                requestUrl = String.format(APUrlConf.AP_PAYGAME_URL, offerId);
            }
        } else {
            requestUrl = reqUrl;
        }
    }

    @Override
    public void receiveSuccess(String resultData) {
        // These defaults are sent when the reply isn't JSON or lacks a field: -1, an empty message
        // and no requesturl. Fields read before a missing one keep their parsed values.
        int code = -1;
        String message = "";
        String url = null;
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            code = Integer.parseInt(jsonObject.getString("resultcode"));
            message = jsonObject.getString("message");
            if (jsonObject.has("requesturl")) {
                url = jsonObject.getString("requesturl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        Bundle b = new Bundle();
        msg.what = targetCode;
        b.putInt("resultcode", code);
        b.putString("message", message);
        b.putString("requesturl", url);
        msg.setData(b);
        handler.sendMessage(msg);
    }
}
