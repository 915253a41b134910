/*
 * Unity launch activity that stores the application context so ApplePayPlugin.initialize can fetch
 * it.
 */
package com.JalreVex.LuckyFighter_2066;

import android.os.Bundle;

import com.JalreVex.Android.ApplicationContext;
import com.unity3d.player.UnityPlayerProxyActivity;

public class MainActivity extends UnityPlayerProxyActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

        //保存context到ApplicationContext
        ApplicationContext.Initialize(getApplicationContext());
	}
}
