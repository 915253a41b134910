/*
 * Receives AppleJuiceService's top-level events once AppleJuicePlugin.initialize installs it. On
 * logout it resets the plugin's login state and sends a LogoutResponse, and exceptions are logged
 * by errno. When the service's activity appears or disappears, it sends a pause or a resume
 * request.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

import com.JalreVex.Android.PauseGameRequest;
import com.JalreVex.Android.ResumeGameRequest;
import com.appleJuice.api.IAppleJuiceCallBack;

import java.util.HashMap;

public class AppleJuiceCallBack implements IAppleJuiceCallBack {

    @Override
    public void AppleJuiceLogout() {
        Log.v("AJ", "AppleJuiceLogout");
        
        // The login state is cleared before the response goes out, so the plugin already reads as
        // logged out, with user and signature info dropped.
        AppleJuicePlugin.setHasLogin(false);
        
        LogoutResponse response = new LogoutResponse();
        response.send();
    }

    @Override
    public void AppleJuiceException(HashMap<String, Object> errorInfo) {
        int errno = ((Integer)errorInfo.get("errno"));
        Log.v("AJ", String.format("AppleJuiceException %d", errno));
    }

    @Override
    public void AppleJuiceActivityWillAppear() {
        Log.v("AJ", "AppleJuiceActivityWillAppear");
        
        PauseGameRequest request = new PauseGameRequest();
        request.send();
    }

    @Override
    public void AppleJuiceActivityWillDisappear() {
        Log.v("AJ", "AppleJuiceActivityWillDisappear");
        
        ResumeGameRequest request = new ResumeGameRequest();
        request.send();
    }

}
