/*
 * Logs the tipId and rewardLevel of a pressed login tip. Both values are formatted with %d, and
 * nothing is forwarded to Unity.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

import com.appleJuice.api.ILoginTipsServiceCallBack;

import java.util.HashMap;

public class LoginTipsServiceCallBack implements ILoginTipsServiceCallBack
{

	@Override
	public void LoginTipPressed(HashMap<String, Object> info)
	{
		Log.v("AJ", String.format("LoginTipPressed tipId:%d, rewardLevel:%d", info.get("tipId"), info.get("rewardLevel")));
	}

}
