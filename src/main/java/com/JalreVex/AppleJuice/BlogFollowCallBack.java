/*
 * Logs each follow-status callback under the AJ tag and does not read the info map.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

import com.appleJuice.api.IBlogFollowCallBack;

import java.util.HashMap;

public class BlogFollowCallBack implements IBlogFollowCallBack
{
	@Override
	public void BlogFollowStatus(HashMap<String, Object> info)
	{
		Log.v("AJ", String.format("BlogFollowStatus"));
	}

}
