/*
 * Logs honor report success and failure under the AJ tag. Neither map is read, and nothing is sent
 * to Unity.
 */
package com.JalreVex.AppleJuice;

import android.util.Log;

import com.appleJuice.api.IHonorServiceCallBack;

import java.util.HashMap;

public class HonorServiceCallBack implements IHonorServiceCallBack
{

	@Override
	public void ReportHonorFailed(HashMap<String, Object> errorInfo)
	{
		Log.v("AJ", "ReportHonorFailed");
	}

	@Override
	public void ReportHonorSuccess(HashMap<String, Object> info)
	{
		Log.v("AJ", "ReportHonorSuccess");
	}

}
