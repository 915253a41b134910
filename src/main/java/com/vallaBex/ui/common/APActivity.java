/*
 * Registers every plug-in activity in APGlobalInfo.pushedActivities from onCreate until onDestroy,
 * so the open screens can be found together; subclasses must call super in both methods.
 */
package com.vallaBex.ui.common;

import android.app.Activity;
import android.os.Bundle;

import com.vallaBex.tool.APGlobalInfo;

/**
 * 支付中心界面基类：创建时入栈，销毁时出栈，供 APGlobalInfo.FinishAllActivities 关闭
 */
public class APActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		APGlobalInfo.pushedActivities.add(this);
	}
	
	@Override
	protected void onDestroy() {
		APGlobalInfo.pushedActivities.remove(this);
		super.onDestroy();
	}
}
