/*
 * First step of password recovery: takes an 11-character phone number, asks the server to send a
 * password-change SMS code to it, and on success opens RegetPassword2Activity with the number and
 * callTag. It waits for that screen's result under request code 100. When the rest of the flow
 * reports success it finishes with RESULT_OK, so the OK travels back to whoever opened this
 * screen.
 */
package com.telrolia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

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

public class RegetPasswordActivity extends Activity {

	private static final String TAG = TagUtil.getTag(RegetPasswordActivity.class);

	private AQuery aq;

	private String callTag;
	
	private boolean mbResetPassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reget_password);

		callTag = getIntent().getStringExtra("callTag");

		aq = new AQuery(this);

		init();
	}

	private void init() {
		// header 设置
		new HeaderUtils(aq, "找回密码").setLeftImage(R.drawable.header_back,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		mbResetPassword = getIntent().getBooleanExtra("reset", false);
		
		aq.id(R.id.password_reget_next_step_btn).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phoneText = aq.id(R.id.password_reget_phone_number)
						.getText().toString();
				// Only length is checked: any 11 characters pass, digits or not.
				if (TextUtils.isEmpty(phoneText) || phoneText.length() != 11) {
					CommonUtil.toast("请输入11位手机号码！");
					return;
				}

				// The code is sent here, before step 2 opens, which is why step 2 starts its
				// countdown as soon as it is created.
				YbkApi.sendChangePwdCaptchaMsg(phoneText).callback(
						new AjaxCallback<Response>() {

							@Override
							public void callback(String url, Response object,
									AjaxStatus status) {
								if (object != null) {
									// Code 10000 is the only response that moves on; other codes
									// show the server's message or a generic failure text.
									if (object.code == 10000) {

										Intent intent = new Intent(
												RegetPasswordActivity.this,
												RegetPassword2Activity.class);
										// The phone text was copied on click, so edits to the field
										// while the code was being sent have no effect on it.
										intent.putExtra("phone",
												phoneText);
										intent.putExtra("callTag", callTag);
										startActivityForResult(intent, 100);
									} else {
										CommonUtil
												.toast(!TextUtils
														.isEmpty(object.message) ? object.message
														: "获取验证码失败！");
									}
								} else {
									// A null response object is treated as a network failure and
									// the user stays on this screen.
									CommonUtil.toast("网络连接失败，请重试！");
								}
							}
						}).execute(aq);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 100) {
			// On OK from step 2 this screen closes as well; any other result keeps it open with
			// the number still entered.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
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
