/*
 * Queries the status of a China Telecom order and forwards the service's opcode, opnum and opmsg
 * to the caller's Handler under targetCode. Callers fill params with setReqParams and choose the
 * endpoint with setReqUrl. receiveSuccess parses the body and reroutes a malformed success payload
 * to receiveFailure, so every outcome yields one message carrying a resultcode.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vallaBex.APUserConfig;
import com.vallaBex.ApplePay;
import com.vallaBex.network.APHttpService;
import com.vallaBex.tool.APGlobalInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@brief 中国电信表单查询
 *
 * 返回中国电信表单查询结果：键值对，左边为ItemName有下面其中几个
 * opcode：返回码
 * opnum：订单号
 * opmsg：提示消息
 */
public class APPayTelecomQryAdapter extends APPayNetAdapter {

    public APPayTelecomQryAdapter(Handler handler, int targetCode) {
        super(handler, targetCode);

        // params stays null until setReqParams is called.
        params = null;
    }

    public void setReqParams(HashMap<String, String> param){

        // The map is used directly, so it must be non-null, and it gains t, src and version.
        params = param;
        params.put("t", APGlobalInfo.T);
        params.put("src", APGlobalInfo.SRC);
        params.put("version", APGlobalInfo.VERSION);
    }

    public void setReqUrl(String reqUrl, String offerid) {

        // An explicit reqUrl overrides the choice. With null, only the test config selects the
        // internal test host, and every other config uses the production endpoint.
        if (reqUrl == null) {
            if (APUserConfig.getInstance().getConfigFile()
                    .equals(APGlobalInfo.TestEnv)) {
                requestUrl = String
                        .format("https://10.128.13.15/cgi-bin/app/telecom_query.cgi",
                                offerid);
            } else if (APUserConfig.getInstance().getConfigFile()
                    .equals(APGlobalInfo.ReleaseEnv)) {
                requestUrl = String
                        .format("https://wallet.example/cgi-bin/app/telecom_query.cgi",
                                offerid);
            } else if (APUserConfig.getInstance().getConfigFile()
                    .equals(APGlobalInfo.DevEnv)) {
                requestUrl = String
                        .format("https://wallet.example/cgi-bin/app/telecom_query.cgi",
                                offerid);
            } else {
                requestUrl = String
                        .format("https://wallet.example/cgi-bin/app/telecom_query.cgi",
                                offerid);
            }
        } else {
            requestUrl = reqUrl;
        }
    }

    @Override
    public void receiveSuccess(String resultData) {
        // -1 means resultcode was never read. A parse failure at that point sends -1 with an empty
        // message rather than a transfer error.
        int code = -1;
        String message = "";
        String opcode = "";
        String opnum = "";
        String opmsg = "";
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            code = Integer.parseInt(jsonObject.getString("resultcode"));
            message = jsonObject.getString("message");
            if (0 == code) {
                JSONObject resultInfo = jsonObject
                        .getJSONObject("resultinfo");

                // All three fields are required once code is 0. A missing one sends a transfer
                // error instead of a partial result.
                opcode = resultInfo.getString("opcode");
                opnum = resultInfo.getString("opnum");
                opmsg = resultInfo.getString("opmsg");

            }
        } catch (JSONException e) {
            // Logs to logcat as well as printing the stack trace, then applies the same code-0
            // rule: success payload errors become TRANS_ERROR, earlier ones fall through.
            Log.e("Erroror", e.toString());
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
        // The op fields are added only on success, so they are absent from the Bundle on failure
        // rather than empty. Receivers must check resultcode before reading them.
        if (0 == code) {
            b.putString("opcode", opcode);
            b.putString("opnum", opnum);
            b.putString("opmsg",opmsg);
        }
        msg.setData(b);
        handler.sendMessage(msg);

    }

    @Override
    public void receiveFailure(int errorCode) {
        // resultcode is always APErrorNet. Only URL_ERROR, TRANS_ERROR and RECEIVE_NULL get
        // message text; any other code leaves it null.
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
