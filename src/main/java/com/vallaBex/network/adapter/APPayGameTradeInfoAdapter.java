/*
 * Fetches a game's transaction history and turns each entry into a string map with a signed
 * amount, time and balance, posting the list to the caller's Handler under targetCode. setReqUrl
 * both chooses the endpoint and records offerid, which receiveSuccess later writes into every
 * entry as its accttype. setReqUrl must therefore run before a response is handled. Malformed
 * success payloads are rerouted to receiveFailure, so the handler always gets one message.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.APUserConfig;
import com.vallaBex.ApplePay;
import com.vallaBex.network.APHttpService;
import com.vallaBex.tool.APGlobalInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@brief 根据传入offerId查询账号游戏交易信息
 *
 * 返回游戏交易信息详细结果列表
 */
public class APPayGameTradeInfoAdapter extends APPayNetAdapter {

    /**
     * Holds the offerid from the last setReqUrl call. It is null until then, in which case each
     * entry's accttype is null.
     */
    private String appname = null;

    public APPayGameTradeInfoAdapter(Handler handler, int targetCode) {
        super(handler, targetCode);

        params = null;
    }

    public void setReqParams(HashMap<String, String> param){

        // The map is used directly, so it must be non-null, and it is modified in place.
        params = param;
        params.put("t", APGlobalInfo.T);
        params.put("src", APGlobalInfo.SRC);
        params.put("version", APGlobalInfo.VERSION);
    }

    public void setReqUrl(String reqUrl, String offerid) {

        // Stored before the URL branch, so it is set even when an explicit reqUrl is given.
        appname = offerid;

        // An explicit reqUrl overrides the choice. With null, only the test config selects the
        // test host and the rest use the production endpoint.
        if (reqUrl == null) {
            if (APUserConfig.getInstance().getConfigFile()
                    .equals(APGlobalInfo.TestEnv)) {
                requestUrl = String
                        .format("https://203.0.113.11/cgi-bin/app/game_trade_info.cgi",
                                offerid);
            } else if (APUserConfig.getInstance().getConfigFile()
                    .equals(APGlobalInfo.ReleaseEnv)) {
                requestUrl = String
                        .format("https://wallet.example/cgi-bin/app/game_trade_info.cgi",
                                offerid);
            } else if (APUserConfig.getInstance().getConfigFile()
                    .equals(APGlobalInfo.DevEnv)) {
                requestUrl = String
                        .format("https://wallet.example/cgi-bin/app/game_trade_info.cgi",
                                offerid);
            } else {
                requestUrl = String
                        .format("https://wallet.example/cgi-bin/app/game_trade_info.cgi",
                                offerid);
            }
        } else {
            requestUrl = reqUrl;
        }
    }

    @Override
    public void receiveSuccess(String resultData) {
        // -1 signals that resultcode was never read, so a parse failure at that point sends -1
        // rather than a transfer error.
        int code = -1;
        String message = "";
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            code = Integer.parseInt(jsonObject.getString("resultcode"));
            message = jsonObject.getString("message");
            if (0 == code) {
                JSONObject resultInfo = jsonObject
                        .getJSONObject("resultinfo");
                JSONArray jsonArray = resultInfo
                        .getJSONArray("detail");
                int count = jsonArray.length();
                int i;
                for (i = 0; i < count; i++) {
                    HashMap<String, String> tmpMap = new HashMap<String, String>();
                    JSONObject transItem = (JSONObject) jsonArray.get(i);
                    // trantime and balance are required on every entry. Because code is already 0,
                    // a missing one aborts the whole list as a transfer error.
                    String transDay = transItem.getString("trantime");
                    String balance = transItem.getString("balance");
                    String pay;
                    String tmp;
                    // pay takes precedence over save: pay "3" gives "-3" even if save is also
                    // present, save "7" alone gives "+7", and neither gives "0".
                    if(transItem.has("pay")){
                        pay = transItem.getString("pay");
                        tmp = "-" + pay;
                        tmpMap.put("pay", tmp);
                    }else if(transItem.has("save")){
                        String save = transItem.getString("save");
                        tmp = "+" + save;
                        tmpMap.put("pay", tmp);
                    }else{
                        tmpMap.put("pay", "0");
                    }
                    // Output uses the same keys as the account-history list (tranday rather than
                    // the source key trantime) but has no info entry. accttype carries the offerid
                    // instead of a currency name.
                    tmpMap.put("accttype", appname);
                    tmpMap.put("tranday", transDay);
                    tmpMap.put("balance", balance);

                    list.add(tmpMap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (0 == code) {
                receiveFailure(APHttpService.TRANS_ERROR);
                return;
            }
        }
        Message msg = new Message();
        Bundle b = new Bundle();
        msg.what = targetCode;
        b.putInt("resultcode", code);
        b.putString("message", message);
        // The list is attached only when code is 0, so error messages carry just resultcode and
        // message.
        if (0 == code) {
            b.putSerializable("list", list);
        }
        msg.setData(b);
        handler.sendMessage(msg);

    }

    @Override
    public void receiveFailure(int errorCode) {
        // resultcode is always APErrorNet. URL_ERROR and the two transfer errors map to their
        // texts, and any other code leaves message null.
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
