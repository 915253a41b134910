/*
 * Logs rank fetch and score report outcomes under the AJ tag. None of the four callbacks reads its
 * map or sends a Unity response, so Unity never learns rank or score results from this class.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

import com.appleJuice.api.IRankServiceCallBack;

import java.util.HashMap;

public class RankServiceCallBack implements IRankServiceCallBack
{
	@Override
	public void GetRankSuccess(HashMap<String, Object> info)
	{
		Log.v("AJ", "GetRankSuccess");
	}

	@Override
	public void GetRankFailed(HashMap<String, Object> errorInfo)
	{
		Log.v("AJ", "GetRankFailed");
		
	}

	@Override
	public void ReportScoreSuccess(HashMap<String, Object> info)
	{
		Log.v("AJ", "ReportScoreSuccess");	
	}

	@Override
	public void ReportScoreFailed(HashMap<String, Object> errorInfo)
	{
		Log.v("AJ", "ReportScoreFailed");
	}

}
