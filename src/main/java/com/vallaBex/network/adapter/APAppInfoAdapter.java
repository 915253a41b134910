/*
 * Queries the billing service for an offer's display name, currency unit and rate, and reports the
 * outcome to the caller's Handler as a Message whose what is targetCode. The constructor picks the
 * endpoint from APUserConfig's config file, and setReqParams adds the fixed t, src and version
 * fields to the request map. The inherited request then calls either receiveSuccess with the raw
 * body or receiveFailure with an APHttpService error code. Every path through either callback
 * sends exactly one message, since receiveSuccess only hands off to receiveFailure instead of
 * sending its own.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.APUserConfig;
import com.vallaBex.ApplePay;
import com.vallaBex.network.APHttpService;
import com.vallaBex.tool.APGlobalInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@brief 根据传入offerId查询游戏或应用信息
 *
 *查询正确返回信息，该应用或游戏的名称，名称对应的货币单位，应用与货币的计费比例
 */
public class APAppInfoAdapter extends APPayNetAdapter{

    public APAppInfoAdapter(Handler handler, int targetCode) {
        super(handler, targetCode);

        // params stays null until setReqParams supplies the map.
        params = null;
        setReqUrl();
    }

    public void setReqParams(HashMap<String, String> param){

        params = param;
        // A null map is replaced by a fresh one, so the three fixed fields are always present. A
        // non-null map is modified in place, so the caller's own map gains them too.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("t", APGlobalInfo.T);
        params.put("src", APGlobalInfo.SRC);
        params.put("version", APGlobalInfo.VERSION);
    }

    private void setReqUrl() {

        // Only the test config selects the sandbox host; release, dev and any unrecognised config
        // all resolve to the same production endpoint.
        if (APUserConfig.getInstance().getConfigFile().equals(APGlobalInfo.TestEnv)) {
            requestUrl = "https://sandbox.billing.example/cgi-bin/qz_buy_page.fcg";
        }
        else if (APUserConfig.getInstance().getConfigFile().equals(APGlobalInfo.ReleaseEnv)) {
            requestUrl = "https://billing.example/cgi-bin/qz_buy_page.fcg";
        }
        else if (APUserConfig.getInstance().getConfigFile().equals(APGlobalInfo.DevEnv)) {
            requestUrl = "https://billing.example/cgi-bin/qz_buy_page.fcg";
        }
        else {
            requestUrl = "https://billing.example/cgi-bin/qz_buy_page.fcg";
        }
    }

    @Override
    public void receiveSuccess(String resultData) {

        // code starts at -1 so that, if resultcode itself cannot be read, the catch below does not
        // treat the response as success, and the handler gets -1 with empty strings.
        int code = -1;
        String appName = "";
        String appUnit = "";
        String appRate = "";
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            code = Integer.parseInt(jsonObject.getString("resultcode"));
            // On a non-zero code the three fields stay empty and only the code is forwarded.
            if (0 == code) {
                JSONObject info = jsonObject.getJSONObject("resultinfo");
                appName = info.getString("offer_name");
                appUnit = info.getString("unit");
                appRate = info.getString("rate");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error after resultcode was read as 0 means the success payload is malformed,
            // so it is reported as a transfer error instead. For example, resultcode "0" with no
            // "rate" goes to receiveFailure, while resultcode "2" never reaches the payload.
            if (0 == code) {
                receiveFailure(APHttpService.TRANS_ERROR);
                return;
            }
        }

        Message msg = new Message();
        Bundle b = new Bundle();
        msg.what = targetCode;
        b.putInt("resultcode", code);
        b.putString("appname", appName);
        b.putString("appunit", appUnit);
        b.putString("apprate", appRate);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveFailure(int errorCode) {

        // The result code is always ApplePay.APErrorNet whatever the cause; only the message text
        // varies. URL_ERROR gives the connection-error text, and an error code outside the three
        // known ones leaves message null.
        int resultCode = ApplePay.APErrorNet;
        String message = null;
        if (errorCode == APHttpService.URL_ERROR) {
            message = "网络连接错误";
        } else if (errorCode == APHttpService.TRANS_ERROR) {
            message = "网络数据传输错误";
        } else if (errorCode == APHttpService.RECEIVE_NULL) {
            message = "网络数据传输错误";
        }
        Message msg = new Message();
        Bundle b = new Bundle();
        msg.what = targetCode;
        b.putInt("resultcode", resultCode);
        b.putString("message", message);
        msg.setData(b);
        handler.sendMessage(msg);
    }

}
