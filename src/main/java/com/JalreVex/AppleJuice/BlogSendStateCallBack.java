/*
 * Turns a microblog send-state report into a Unity message. SendState 0 sends
 * MicroblogServiceSuccessResponse, and any other value is only logged.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

import com.appleJuice.api.IBlogSendStateCallBack;

import java.util.HashMap;

public class BlogSendStateCallBack implements IBlogSendStateCallBack
{

	@Override
	public void blogSendState(HashMap<String, Object> info)
	{
		
		Log.v("AJ", String.format("blogSendState info:%s", info.toString()));
		int resultState = (Integer)info.get("SendState");
		switch(resultState)
		{
			case 0:
					(new MicroblogServiceSuccessResponse(0)).send();
				break;
			// Non-zero states send nothing to Unity.
			default:
				break;
		}
	}

}
