/*
 * The first registration step checks that the phone number is exactly 11 characters long. It then
 * asks the server through YbkApi.sendCaptchaMsg to send a verification code. On code 10000 it
 * opens Register2Activity for request 100, passing the phone, callTag and, in reset mode, a
 * "reset" flag. When that step returns RESULT_OK, this activity also returns RESULT_OK and
 * finishes, so a successful chain unwinds back to the caller. The "reset" extra switches the
 * screen to a password-reset variant that relabels the button and hides the link to login.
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
import com.telrolia.app.config.Urls;
import com.telrolia.app.entity.Response.Response;
import com.telrolia.app.h5.SimpleAdActivity;
import com.telrolia.app.protocol.YbkApi;
import com.telrolia.app.utils.CommonUtil;
import com.telrolia.app.utils.HeaderUtils;
import com.telrolia.app.utils.TagUtil;

//注册----输入手机号获取验证码
public class RegisterActivity extends Activity {

	private static final String TAG = TagUtil.getTag(RegisterActivity.class);
    private String callTag;
    /**
     * Set from the "reset" intent extra in init, defaulting to false; it decides both the extra
     * forwarded to the next step and the UI changes at the end of init.
     */
    private boolean mbResetPassword = false;

    private AQuery aq;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		this.callTag = getIntent().getStringExtra("callTag");
		this.aq = new AQuery(this);
		init();
	}
	 
	private void init()
	{
		new HeaderUtils(aq, "免费注册").setLeftImage(R.drawable.header_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		this.mbResetPassword = getIntent().getBooleanExtra("reset", false);
		 
		aq.id(R.id.register1_button).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 
				final String phoneText = aq.id(R.id.register1_number).getText().toString();
				// Only the length is checked: a 10-character entry shows the toast and sends no
				// request, while any 11-character entry is sent.
				if(TextUtils.isEmpty(phoneText) || phoneText.length() != 11)
				{
					 CommonUtil.toast("请输入11位手机号码！");
					 return;
				}
				 
				// The reply is handled asynchronously in the callback; a null object means nothing
				// was parsed and is shown as a connection failure.
				YbkApi.sendCaptchaMsg(phoneText).callback(new AjaxCallback<Response>(){
                	
                	@Override
					public void callback(String url, Response object,
							AjaxStatus status) {
						
						if(null != object){
							int reponseCode = object.code;
							if(reponseCode == 10000)
							{   
								Intent intent = new Intent(RegisterActivity.this, Register2Activity.class);
								// phoneText is the text copied on click, not the current field
								// content.
								intent.putExtra("phone", phoneText);
								intent.putExtra("callTag", callTag);
								if(RegisterActivity.this.mbResetPassword)
									intent.putExtra("reset", true);
								// Request code 100 is what onActivityResult matches to decide
								// whether to finish this screen too.
								RegisterActivity.this.startActivityForResult(intent, 100);
							}
							else
							{
								String message = object.message;
								CommonUtil.toast(TextUtils.isEmpty(message) ? "注册失败！" : message);
							}
						}else{
							CommonUtil.toast("网络连接失败，请重试！");
						}
					}
                	
                }).execute(aq);
			}
		});
		
		aq.id(R.id.register_textview).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the user agreement page, whose URL comes from Urls, in SimpleAdActivity.
				SimpleAdActivity.start(RegisterActivity.this, Urls.getURL_zidingyi(), "邮币卡我发用户协议");
			}
		});
		
		aq.id(R.id.register1_textview).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to login with the same callTag and finishes this screen, so pressing
				// back from login does not return here.
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				intent.putExtra("callTag", callTag);
			    RegisterActivity.this.startActivity(intent);
			    RegisterActivity.this.finish();
			}
		});
		
		if(this.mbResetPassword)
		{
			aq.id(R.id.register1_linearlayout1).clicked(new OnClickListener() {
				@Override
				public void onClick(View v) {
					 
				}
			});
			
			// In reset mode the submit button gets a different label; its click handling stays the
			// same.
			aq.id(R.id.register1_button).text("下一步");
			
			// invisible rather than gone keeps the link's space in the layout, so the rest of the
			// screen does not shift.
			aq.id(R.id.register1_textview).invisible();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other results, e.g. RESULT_CANCELED when the user backs out of Register2Activity, leave
		// this screen open so the number can be edited.
		if(requestCode == 100)
		{
			if(resultCode == RESULT_OK)
			{
				setResult(RESULT_OK);
                finish();
			}
		}
	}
	 
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
