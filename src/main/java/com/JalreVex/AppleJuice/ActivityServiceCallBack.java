/*
 * Receives activity-update notifications from AJActivityService once AppleJuicePlugin.initialize
 * installs it, and only logs the flag.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

import com.appleJuice.api.IActivityServiceCallBack;

public class ActivityServiceCallBack implements IActivityServiceCallBack {
    @Override
    public void ActivityUpdate(boolean isUpdate) {
        Log.v("AJ", String.format("ActivityUpdate isUpdate:%b", isUpdate));
    }
}
