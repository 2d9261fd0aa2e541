/*
 * Second step of registration: shows the phone number passed in, runs a 60-second wait before a
 * new SMS code can be requested, and checks the 6-digit code the user enters with the server.
 * waitRun ticks once a second while bWait is set. At zero it hides the disabled countdown button
 * and shows a resend button, whose click goes through sendCaptchaMsg. That method restarts the
 * countdown via beginWait once the server accepts. A verified code opens Register3Activity; when
 * it reports RESULT_OK this screen passes OK to its caller and finishes.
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
import com.androidquery.util.AQUtility;
import com.umeng.analytics.MobclickAgent;
import com.telrolia.android.R;
import com.telrolia.app.entity.Response.Response;
import com.telrolia.app.protocol.YbkApi;
import com.telrolia.app.utils.CommonUtil;
import com.telrolia.app.utils.HeaderUtils;
import com.telrolia.app.utils.TagUtil;

public class Register2Activity extends Activity {

	private static final String TAG = TagUtil.getTag(Register2Activity.class);

	/**
	 * Seconds between code requests, and the starting value of waitSecond.
	 */
	private static final int WAIT = 60;

	private AQuery aq;

	/**
	 * Set by beginWait and cleared only by waitRun at zero; while true, sendCaptchaMsg does
	 * nothing.
	 */
	private boolean bWait = false;

	private Runnable waitRun;

	private int waitSecond = WAIT;

	private String mPhoneNumber;

	private String callTag;
	
	private boolean mbResetPassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);

		callTag = getIntent().getStringExtra("callTag");

		aq = new AQuery(this);

		init();
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending tick so it cannot touch views after this activity is gone.
		AQUtility.removePost(waitRun);
		super.onDestroy();
	}

	private void init() {
		// header 设置
		new HeaderUtils(aq, "接收验证码").setLeftImage(R.drawable.header_back,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Trace: beginWait shows 60, then ticks show 59 ... 0 once a second; the tick after the
		// one showing 0 takes the else branch, so the resend button appears about 61 seconds in.
		waitRun = new Runnable() {

			@Override
			public void run() {
				if (waitSecond > 0) {
					// With bWait false and seconds left, nothing is reposted and the chain stops.
					if (bWait) {
						waitSecond--;

						// Remove first so at most one tick is pending and the count cannot drop
						// twice per second.
						AQUtility.removePost(waitRun);
						AQUtility.postDelayed(waitRun, 1000);

						aq.id(R.id.register2_button1).enabled(false)
								.text(getWaitString());
					}
				} else {
					bWait = false;

					aq.id(R.id.register2_button1).gone();
					aq.id(R.id.register2_button2).visible();
				}
			}
		};

		mPhoneNumber = getIntent().getStringExtra("phone");
		mbResetPassword = getIntent().getBooleanExtra("reset", false);
		
		aq.id(R.id.register2_textview1).text(
				mPhoneNumber != null ? mPhoneNumber : "");

		// Starts at once since this screen is only opened after a code was sent.
		beginWait();

		// 校验验证码
		aq.id(R.id.register2_button).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {

				CharSequence captchaText = aq.id(R.id.editText1).getText();
				// Empty input, or input that is not exactly 6 characters, is rejected locally
				// without a request.
				if (TextUtils.isEmpty(captchaText)
						|| captchaText.length() != 6) {
					CommonUtil.toast("请输入6位手机验证码！");
					return;
				}

				YbkApi.checkCaptchaMsg(mPhoneNumber, captchaText.toString())
						.callback(new AjaxCallback<Response>() {

							@Override
							public void callback(String url, Response object,
									AjaxStatus status) {
								if (object != null) {
									// Only code 10000 opens step 3; unlike the recovery flow, the
									// checked code itself is not passed on.
									if (object.code == 10000) {

										Intent intent = new Intent(
												Register2Activity.this,
												Register3Activity.class);
										intent.putExtra("phone", mPhoneNumber);
										intent.putExtra("callTag", callTag);
										// The "reset" extra is added only when true.
										if (mbResetPassword) {
											intent.putExtra("reset", true);
										}
										
										startActivityForResult(intent, 100);
									} else {
										CommonUtil
												.toast(!TextUtils
														.isEmpty(object.message) ? object.message
														: "验证码校验失败！");
									}
								} else {
									CommonUtil.toast("网络连接失败，请重试！");
								}
							}
						}).execute(aq);
			}
		});

		// 倒计时按钮不响应点击
		aq.id(R.id.register2_button1).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		aq.id(R.id.register2_button2).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {

				sendCaptchaMsg();
			}
		});
	}

	private void sendCaptchaMsg() {

		// Requests are skipped while the countdown runs.
		if (!bWait) {

			YbkApi.sendCaptchaMsg(mPhoneNumber).callback(
					new AjaxCallback<Response>() {
						@Override
						public void callback(String url, Response object,
								AjaxStatus status) {
							if (object != null) {
								if (object.code == 10000) {

									// The countdown restarts only after the server confirms a new
									// code was sent; a failure leaves the resend button showing
									// for another try.
									beginWait();
								} else {
									CommonUtil
											.toast(!TextUtils
													.isEmpty(object.message) ? object.message
													: "注册失败！");
								}
							} else {
								CommonUtil.toast("网络连接失败，请重试！");
							}
						}

					}).execute(aq);
		}
	}

	/**
	 * Resets the count to WAIT, replaces any pending tick and shows the countdown text right away,
	 * hiding the resend button.
	 */
	private void beginWait() {
		bWait = true;
		waitSecond = WAIT;

		AQUtility.removePost(waitRun);
		AQUtility.postDelayed(waitRun, 1000);

		aq.id(R.id.register2_button1).visible().text(getWaitString());
		aq.id(R.id.register2_button2).gone();
	}

	private String getWaitString() {
		return waitSecond + "秒后重新获取验证码";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only OK from Register3Activity closes this screen and passes OK back; a cancel returns
		// the user here.
		if(requestCode == 100) {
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
