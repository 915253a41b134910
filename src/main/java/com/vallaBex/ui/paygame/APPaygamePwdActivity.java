/*
 * Asks for the payment password. It fills the text views named by ID from the launching intent's
 * uin, amt, appunit, message and pwdtype extras. Buy hands the typed text back as pwd, and back
 * closes the screen without data.
 */
package com.vallaBex.ui.paygame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.ui.common.APActivity;

/**
 * 支付密码界面：购买时以结果码0返回输入的密码 "pwd"，返回时不带数据
 */
public class APPaygamePwdActivity extends APActivity {
	private EditText pwdEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_pwd"));
		// The launching intent must carry extras: getExtras returns null without them, and the
		// lookups below would then fail.
		Bundle data = getIntent().getExtras();
		setText("apPwdUinText", data.getString("uin"));
		setText("apPwdAmtText", data.getString("amt"));
		setText("apPwdAppUint", data.getString("appunit"));
		setText("apPwdTips", data.getString("message"));
		setText("apPwdType", data.getString("pwdtype"));
		pwdEdit = (EditText) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPwdEdit"));
		Button buyBtn = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPwdBuyBtn"));
		Button backBtn = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPwdBackdBtn"));
		
		buyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("pwd", pwdEdit.getText().toString());
				// APPaygameActivity 在结果码为0且带数据时再次支付
				setResult(0, result);
				finish();
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishing without setResult leaves the default RESULT_CANCELED, which is also 0,
				// with no data, so only the missing data lets the caller tell back from buy.
				finish();
			}
		});
	}
	
	/**
	 * Each call resolves the view ID by name at run time.
	 */
	private void setText(String idName, String text) {
		((TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", idName))).setText(text);
	}
}
