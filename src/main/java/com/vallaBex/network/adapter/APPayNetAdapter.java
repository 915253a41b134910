/*
 * Base for request adapters. A subclass sets requestUrl, setReqParams adds the common t, src and
 * version fields, and startService posts them on a new thread. APHttpService reports back through
 * this object, and every outcome becomes one handler Message whose what is targetCode and whose
 * data holds resultcode and message.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.ApplePay;
import com.vallaBex.network.APHttpOperation;
import com.vallaBex.network.APHttpService;
import com.vallaBex.tool.APGlobalInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 *@brief 网络请求适配器基类
 *
 * 子类设置 params 和 requestUrl，解析回包后把结果发给 handler，消息号为 targetCode；
 * 请求失败时回 APErrorNet 和错误提示
 */
public abstract class APPayNetAdapter implements APHttpOperation {

    protected Handler handler;
    protected int targetCode;
    protected HashMap<String, String> params;
    protected String requestUrl;

    public APPayNetAdapter(Handler handler, int targetCode) {
        this.handler = handler;
        this.targetCode = targetCode;
    }

    // 给 params 加上公共参数
    public void setReqParams(HashMap<String, String> param){

        // The caller's map is changed in place and kept rather than copied; a null map throws
        // here.
        params = param;
        params.put("t", APGlobalInfo.T);
        params.put("src", APGlobalInfo.SRC);
        params.put("version", APGlobalInfo.VERSION);
    }

    // 在新线程中以POST方式提交 params 到 requestUrl
    public void startService() {
        try {
            new APHttpService(this, requestUrl, params).start();
        } catch (UnsupportedEncodingException e) {
            // An encoding failure while building the request is reported at once on the caller's
            // thread, in the same way as a transfer error.
            receiveFailure(APHttpService.TRANS_ERROR);
        }
    }

    @Override
    public void receiveFailure(int errorCode) {
        // Every failure reports APErrorNet. RECEIVE_NULL shares the transfer text, and any other
        // code sends a null message.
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
