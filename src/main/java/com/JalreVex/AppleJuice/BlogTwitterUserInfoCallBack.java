/*
 * Logs that microblog user info arrived under the AJ tag; the info map is not read or forwarded.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

import com.appleJuice.api.IBlogTwitterUserInfoCallBack;

import java.util.HashMap;

public class BlogTwitterUserInfoCallBack implements IBlogTwitterUserInfoCallBack
{

	@Override
	public void BlogTwitterUserInfo(HashMap<String, Object> info)
	{
		Log.v("AJ", String.format("BlogTwitterUserInfo"));
	}

}
