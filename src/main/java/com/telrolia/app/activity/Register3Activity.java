/*
 * Collects a nickname and password for the phone number passed in the "phone" extra and sends them
 * through YbkApi.saveUser. Both fields must be non-empty before any request is sent. On response
 * code 10000 it saves the user through EcUserHelper, opens LoginActivity with the same callTag and
 * phone, and finishes with RESULT_OK so the activity that started it can close as well. Other
 * codes show the server message or a fallback toast, and an eye icon toggles whether the password
 * text is shown.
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

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.telrolia.android.R;
import com.telrolia.app.entity.Response.Response;
import com.telrolia.app.protocol.YbkApi;
import com.telrolia.app.utils.CommonUtil;
import com.telrolia.app.utils.EcUserHelper;
import com.telrolia.app.utils.HeaderUtils;
import com.telrolia.app.utils.TagUtil;

//设定昵称和密码
public class Register3Activity extends Activity {

	private static final String TAG = TagUtil.getTag(RegisterActivity.class);
    /**
     * Read from the "phone" extra in init; sent as the account key to saveUser and forwarded to
     * LoginActivity.
     */
    private String mPhoneNumber;
    /**
     * Passed through unchanged to LoginActivity so the login screen receives the same tag this
     * flow started with.
     */
    private String callTag;
    
    private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register3);
		this.callTag = getIntent().getStringExtra("callTag");
		this.aq = new AQuery(this);
		init();
	}
	
	private void init()
	{
		new HeaderUtils(aq, "设置昵称和密码").setLeftImage(R.drawable.header_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		this.mPhoneNumber = getIntent().getStringExtra("phone");
		aq.id(R.id.register3_button).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 
				final CharSequence userName = aq.id(R.id.register3_editext1).getText();
				
				if(TextUtils.isEmpty(userName))
				{
					CommonUtil.toast("请输入昵称！");
					return;
				}
				
				AQuery passwordText = aq.id(R.id.password);
				CharSequence userPassword = passwordText.getText();
				if(TextUtils.isEmpty(userPassword))
				{
					CommonUtil.toast("请输入密码！");
					return;
				}
				  				
                // The request runs asynchronously via execute(aq), and the callback below runs
                // when the reply arrives, so the button can be tapped again before it returns.
                YbkApi.saveUser(mPhoneNumber, userPassword.toString(),userName.toString()).callback(new AjaxCallback<Response>(){
                	
                	@Override
					public void callback(String url, Response object,
							AjaxStatus status) {
						
						// A null object means no parsed response came back, which is reported as a
						// network failure rather than as a server error.
						if(null != object){
							int reponseCode = object.code;
							if(reponseCode == 10000)
							{     
								
								//注册成功
								EcUserHelper.saveEcUser(); 
								
								Intent intent = new Intent(Register3Activity.this, LoginActivity.class);
								intent.putExtra("callTag", callTag);
								intent.putExtra("phone", mPhoneNumber);
								// With CLEAR_TOP, an existing LoginActivity in the task is brought
								// forward and the activities above it are closed, instead of
								// stacking a second login screen.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								Register3Activity.this.startActivity(intent);
								// The result is set before finish so that the activity that
								// started this one for a result receives RESULT_OK.
								Register3Activity.this.setResult(RESULT_OK);
								Register3Activity.this.finish();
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
		
		aq.id(R.id.eyes).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText password = aq.id(R.id.password).getEditText();
				ImageView eyes = aq.id(R.id.eyes).getImageView();
				// Only when every bit of the visible-password variation is present is the field
				// treated as visible; e.g. TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD is 0x81,
				// and 0x81 & 0x90 = 0x80 differs from 0x90, so the text is revealed.
				if ((password.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					// TYPE_CLASS_TEXT is combined in because a variation without its class would
					// not give a text field.
					password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
					eyes.setImageResource(R.drawable.icon_login_eyeopen);
				} else {
					password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					eyes.setImageResource(R.drawable.icon_login_eyeclose);
				}
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Umeng analytics needs matching onResume and onPause calls to track each session of this
		// screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
