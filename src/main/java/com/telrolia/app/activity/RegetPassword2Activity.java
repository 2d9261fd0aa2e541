/*
 * Second step of password recovery: shows the phone number passed in, runs a 60-second wait before
 * a new SMS code can be requested, and checks the 6-digit code the user types with the server.
 * waitRun reschedules itself once a second while bWait is true. At zero it swaps the disabled
 * countdown button for a resend button. beginWait restarts the countdown on entry and after each
 * successful resend. A verified code opens RegetPassword3Activity with the phone, callTag and
 * code, and an OK result from it is passed back to this screen's caller before finishing.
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

public class RegetPassword2Activity extends Activity {

	private static final String TAG = TagUtil.getTag(RegetPassword2Activity.class);

	/**
	 * Countdown length in seconds, and the starting value of waitSecond.
	 */
	private static final int WAIT = 60;

	private AQuery aq;

	/**
	 * True while a countdown runs; sendCaptchaMsg does nothing while it is set, and only waitRun
	 * clears it once the count reaches zero.
	 */
	private boolean bWait = false;

	private Runnable waitRun;

	private int waitSecond = WAIT;

	private String mPhoneNumber;

	private String callTag;

	/**
	 * Snapshot of the code taken on click, read later in the async callback so the next screen
	 * gets the same code that was checked.
	 */
	private String captcha;
	
	private boolean mbResetPassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reget_password2);

		callTag = getIntent().getStringExtra("callTag");

		aq = new AQuery(this);

		init();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending tick so waitRun does not run against this finished activity's views a
		// second later.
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

		// Trace: beginWait shows 60, then ticks show 59, 58 ... down to 0, and the tick after the
		// one showing 0 takes the else branch, so the resend button appears about 61 seconds after
		// beginWait. With bWait false and seconds left, nothing is reposted and the chain stops.
		waitRun = new Runnable() {

			@Override
			public void run() {
				if (waitSecond > 0) {
					if (bWait) {
						waitSecond--;

						// Removing before reposting keeps a single pending tick, so the count
						// cannot drop twice per second.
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

		// Started at once because this screen is only opened after a code was sent.
		beginWait();

		// 校验验证码
		aq.id(R.id.register2_button).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {

				CharSequence captchaText = aq.id(R.id.editText1).getText();
				// Rejects empty input or any length other than 6 without a request; digits are not
				// checked here.
				if (TextUtils.isEmpty(captchaText)
						|| captchaText.length() != 6) {
					CommonUtil.toast("请输入6位手机验证码！");
					return;
				}

				captcha = captchaText.toString();
				YbkApi.checkchangePwdCaptchaMsg(mPhoneNumber,
						captchaText.toString()).callback(
						new AjaxCallback<Response>() {

							@Override
							public void callback(String url, Response object,
									AjaxStatus status) {
								if (object != null) {
									// Only code 10000 advances; other codes show the server's
									// message, falling back to a generic failure text when it is
									// empty.
									if (object.code == 10000) {

										Intent intent = new Intent(
												RegetPassword2Activity.this,
												RegetPassword3Activity.class);
										intent.putExtra("phone", mPhoneNumber);
										intent.putExtra("callTag", callTag);
										intent.putExtra("captcha", captcha);
										
										// The flag is added only when set, and left out otherwise.
										if (mbResetPassword) {
											intent.putExtra("reset", true);
										}
										
										// Request code 100 is matched in onActivityResult to
										// unwind the flow.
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

		// No request is made while a countdown runs; the resend button is hidden then anyway.
		if (!bWait) {

			YbkApi.sendChangePwdCaptchaMsg(mPhoneNumber).callback(
					new AjaxCallback<Response>() {
						@Override
						public void callback(String url, Response object,
								AjaxStatus status) {
							if (object != null) {
								if (object.code == 10000) {

									beginWait();
								} else {
									CommonUtil
											.toast(!TextUtils
													.isEmpty(object.message) ? object.message
													: "获取验证码失败！");
								}
							} else {
								CommonUtil.toast("网络连接失败，请重试！");
							}
						}

					}).execute(aq);
		}
	}

	/**
	 * Resets to WAIT, replaces any pending tick, and shows the countdown text at once so 60 is
	 * visible before the first tick lands.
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

		// Only an OK result from step 3 closes this screen, passing OK up so the first step closes
		// too; a back press leaves the user here to retry.
		if (requestCode == 100) {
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
