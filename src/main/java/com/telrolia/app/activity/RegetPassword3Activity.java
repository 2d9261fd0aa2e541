/*
 * Final step of password recovery: takes a new password and submits it to the server together with
 * the phone number and the code verified in step 2. On success it opens the login screen with the
 * phone number, sets an OK result and finishes. The earlier steps wait on this result and close in
 * turn. An eye icon toggles the password field between hidden and visible text.
 */
package com.telrolia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.telrolia.android.R;
import com.telrolia.app.entity.Response.Response;
import com.telrolia.app.protocol.YbkApi;
import com.telrolia.app.utils.CommonUtil;
import com.telrolia.app.utils.HeaderUtils;
import com.telrolia.app.utils.TagUtil;

public class RegetPassword3Activity extends Activity {

	private static final String TAG = TagUtil.getTag(RegisterActivity.class);

	private AQuery aq;

	private String mPhoneNumber;

	private String callTag;

	private String captcha;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reget_password3);

		callTag = getIntent().getStringExtra("callTag");

		aq = new AQuery(this);

		init();
	}

	private void init() {
		// header 设置
		new HeaderUtils(aq, "输入新密码").setLeftImage(R.drawable.header_back,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		mPhoneNumber = getIntent().getStringExtra("phone");
		// Code already verified by the previous screen; the server receives it again with the new
		// password.
		captcha = getIntent().getStringExtra("captcha");

		aq.id(R.id.reget_password_save_button).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CharSequence passwordText = aq.id(R.id.password).getText();
				// Only emptiness is checked; a password of any length is sent.
				if (TextUtils.isEmpty(passwordText)) {
					CommonUtil.toast("请输入密码！");
					return;
				}

				YbkApi.updateUser(mPhoneNumber, passwordText.toString(),
						captcha).callback(new AjaxCallback<Response>() {

					@Override
					public void callback(String url, Response object,
							AjaxStatus status) {
						if (object != null) {
							if (object.code == 10000) {
								
								Intent intent = new Intent(RegetPassword3Activity.this, LoginActivity.class);
								intent.putExtra("callTag", callTag);
								intent.putExtra("phone", mPhoneNumber);
								// CLEAR_TOP brings an existing login screen in the task forward,
								// closing the activities above it, rather than stacking a new one
								// on top.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								
								// Set before finish so RegetPassword2Activity receives RESULT_OK
								// and closes as well.
								setResult(RESULT_OK);
								
								Toast.makeText(RegetPassword3Activity.this, "修改成功请登录", Toast.LENGTH_SHORT).show();
								
								finish();
							} else {
								CommonUtil.toast(!TextUtils
										.isEmpty(object.message) ? object.message
										: "修改失败！");
							}
						} else {
							CommonUtil.toast("网络连接失败，请重试！");
						}
					}
				}).execute(aq);
			}
		});
		
		aq.id(R.id.eyes).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText et = aq.id(R.id.password).getEditText();
				
				final int inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
				
				ImageView image = aq.id(R.id.eyes).getImageView();
				// Bit test on the variation: hidden is 0x80|0x01 = 0x81, and 0x81 & 0x90 = 0x80,
				// not 0x90, so it switches to visible. Visible is 0x91, and 0x91 & 0x90 = 0x90, so
				// it switches back to hidden.
				if ((et.getInputType() & inputType) != inputType) {
					// TYPE_CLASS_TEXT is ORed in because a variation without its class does not
					// form a text input type.
					et.setInputType(inputType | InputType.TYPE_CLASS_TEXT);
					image.setImageResource(R.drawable.icon_login_eyeopen);
				} else {
					et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					image.setImageResource(R.drawable.icon_login_eyeclose);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
