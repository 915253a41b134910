/*
 * Shows a verification code image and returns what the user typed. onCreate builds the screen from
 * a layout and views found by name, then posts uin to the verify image service. imageHandler
 * receives the reply and either keeps its session and shows the image or shows the error as a
 * toast. Confirm returns the session as vs and the trimmed text as vc with RESULT_OK.
 */
package com.vallaBex.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallaBex.network.adapter.APPayVerifyImageAdapter;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.ui.common.APActivity;

import java.util.HashMap;

/**
 * 验证码界面：拉取验证码图片，确定时返回会话 "vs" 和输入的验证码 "vc"，返回时不带数据
 */
public class APPayVerifyCodeActivity extends APActivity {
	private ImageView verifyCodeImg;
	private EditText verifyCodeEdit;
	/**
	 * Stays null until a successful image reply arrives, so confirming earlier returns vs as null.
	 */
	private String session = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_verify_code"));
		verifyCodeImg = (ImageView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apVeryCodeImg"));
		verifyCodeEdit = (EditText) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apVeryCodeEdit"));
		Button sureBtn = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apVeryCodeSureBtn"));
		Button backBtn = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apVeryCodeBackBtn"));
		
		sureBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("vs", session);
				data.putExtra("vc", verifyCodeEdit.getText().toString().trim());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// 拉取验证码图片
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uin", getIntent().getStringExtra("uin"));
		// imageHandler is a field initializer, so it already exists here even though it is
		// declared below; its messages carry target code 0.
		APPayVerifyImageAdapter verifyImageAdapter = new APPayVerifyImageAdapter(imageHandler, 0);
		verifyImageAdapter.setReqParams(params);
		verifyImageAdapter.setReqUrl();
		verifyImageAdapter.startService();
	}
	
	/**
	 * A Handler built without a Looper binds to the thread that creates the activity, which is the
	 * main thread, so handleMessage may touch views.
	 */
	private Handler imageHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (bundle.getInt("resultcode") == 0) {
				session = bundle.getString("vs");
				byte[] image = bundle.getByteArray("image");
				// decodeByteArray returns null for bytes it can't decode, and the previous image
				// then stays.
				Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
				if (bitmap != null) {
					verifyCodeImg.setImageBitmap(bitmap);
				}
			} else {
				APTools.makeText(APPayVerifyCodeActivity.this, bundle.getString("message"), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
