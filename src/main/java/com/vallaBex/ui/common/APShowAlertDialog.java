/*
 * Shows an alert with a title, a message and one close button on the given activity; both public
 * methods lead to the same dialog.
 */
package com.vallaBex.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 支付界面的提示框
 */
public class APShowAlertDialog {
	// 充值数额小于最小值
	public void showMinRechargeAlertDialog(String title, String message, Activity activity) {
		showAlertDialog(title, message, activity);
	}
	
	// 安全提示，resultCode 为服务器返回码
	public void showSecurityMsgAlertDialog(String title, String message, Activity activity, int resultCode) {
		showAlertDialog(title, message, activity);
	}
	
	private void showAlertDialog(String title, String message, Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// cancel dismisses the dialog, and nothing else happens when it closes.
				dialog.cancel();
			}
		});
		builder.create().show();
	}
}
