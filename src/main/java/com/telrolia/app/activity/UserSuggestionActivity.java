/*
 * Feedback screen: the header's left image closes it, and the right text sends the typed feedback
 * and contact through YbkApi. Empty feedback is stopped with a toast before any request. A reply
 * with code 10000 shows a success toast and closes the screen, while a null reply shows a
 * network-failure toast. onResume and onPause report the screen to MobclickAgent.
 */
package com.telrolia.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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

/**
 * 用户反馈界面
 */
public class UserSuggestionActivity extends Activity {
	private static final String TAG = TagUtil.getTag(RegisterActivity.class);
	private AQuery aq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_user_suggestion);
		aq = new AQuery(this);
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		// 设置头部
		new HeaderUtils(aq, "意见反馈").setLeftImage(R.drawable.header_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		// A second HeaderUtils on the same AQuery sets the right-hand text and its click handler.
		new HeaderUtils(aq, "意见反馈").setRightText("发送",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the feedback text is required; the contact field may be left empty.
						CharSequence suggessionContent = aq.id(R.id.user_suggestion_content).getText();
						CharSequence suggessionContcat = aq.id(R.id.suggestion_user_contact).getText();
						if(TextUtils.isEmpty(suggessionContent)){
							CommonUtil.toast("请填写反馈意见");
							return;
						}
						YbkApi.userSuggestionSubmit("意见反馈", suggessionContent.toString(), suggessionContcat.toString(), "ss")
						.callback(new AjaxCallback<Response>(){
							@Override
							public void callback(String url, Response object,
									AjaxStatus status) {
								// A non-null reply with a code other than 10000 shows nothing and
								// keeps the screen open.
								if(object != null){
									if(object.code == 10000){
										CommonUtil.toast("提交成功");
										finish();
									}
								}else{
									CommonUtil.toast("网络连接失败，请重试！");
								}
							}
						}).execute(aq);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so MobclickAgent sees when this screen starts and stops
		// being shown.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
}
