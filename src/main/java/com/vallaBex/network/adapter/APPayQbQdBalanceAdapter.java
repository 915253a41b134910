/*
 * Queries the account's qb and qd balances, keeps them on this adapter and in the shared
 * APPayUserData singleton, then notifies the caller's Handler with only resultcode and message.
 * The balances reach other code only through these fields and the singleton, never through the
 * Message. Callers set params and the URL before the request. A malformed success payload is
 * reported through receiveFailure, so each response yields one message.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.APUserConfig;
import com.vallaBex.ApplePay;
import com.vallaBex.network.APHttpService;
import com.vallaBex.tool.APGlobalInfo;

import comm.applePay.dataManager.APPayUserData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@brief 查询QB\QD余额
 *
 */
public class APPayQbQdBalanceAdapter extends APPayNetAdapter{

    /**
     * These hold the last values read from a successful response. They are package-private, kept
     * across calls, and null until a response is parsed.
     */
    String qb = null;
    String qd = null;

    /**
     * Process-wide singleton also written by the game balance adapter; outside this object, the
     * balances are stored only here.
     */
    private APPayUserData userData = APPayUserData.getInstance();

    public APPayQbQdBalanceAdapter(Handler handler, int targetCode) {
        super(handler, targetCode);

        params = null;
    }

    public void setReqParams(HashMap<String, String> param){

        // The map must be non-null; the three fixed fields are added to it in place.
        params = param;
        params.put("t", APGlobalInfo.T);
        params.put("src", APGlobalInfo.SRC);
        params.put("version", APGlobalInfo.VERSION);
    }

    public void setReqUrl(String reqUrl, String offerid) {

        // An explicit reqUrl wins. Otherwise only the test config selects the test host.
        if (reqUrl == null) {
            if (APUserConfig.getInstance().getConfigFile()
                    .equals(APGlobalInfo.TestEnv)) {
                requestUrl = String
                        .format("https://203.0.113.11/cgi-bin/app/balance_query.cgi",
                                offerid);
            } else if (APUserConfig.getInstance().getConfigFile()
                    .equals(APGlobalInfo.ReleaseEnv)) {
                requestUrl = String
                        .format("https://wallet.example/cgi-bin/app/balance_query.cgi",
                                offerid);
            } else if (APUserConfig.getInstance().getConfigFile()
                    .equals(APGlobalInfo.DevEnv)) {
                requestUrl = String
                        .format("https://wallet.example/cgi-bin/app/balance_query.cgi",
                                offerid);
            } else {
                requestUrl = String
                        .format("https://wallet.example/cgi-bin/app/balance_query.cgi",
                                offerid);
            }
        } else {
            requestUrl = reqUrl;
        }
    }

    @Override
    public void receiveSuccess(String resultData) {
        // -1 means resultcode was never read, so a later JSONException is sent on as -1, not
        // rerouted.
        int code = -1;
        String message = "";

        try {
            JSONObject jsonObject = new JSONObject(resultData);
            code = Integer.parseInt(jsonObject.getString("resultcode"));
            message = jsonObject.getString("message");
            if (0 == code) {
                JSONObject info = jsonObject.getJSONObject("resultinfo");

                // If qd is missing, qb has already been updated on this object but neither value
                // reaches userData, and the catch turns the response into a transfer error.
                qb = info.getString("qb");
                qd = info.getString("qd");

                userData.setUserAccountQb(qb);
                userData.setUserAccountQd(qd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (0 == code) {
                receiveFailure(APHttpService.TRANS_ERROR);
                return;
            }
        }
        // userData is written before the message is posted, so the new balances are in place when
        // the handler runs.
        Message msg = new Message();
        Bundle b = new Bundle();
        msg.what = targetCode;
        b.putInt("resultcode", code);
        b.putString("message", message);
        msg.setData(b);
        handler.sendMessage(msg);

    }

    @Override
    public void receiveFailure(int errorCode) {
        // resultcode is always APErrorNet, and unrecognised error codes leave message null.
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
