/*
 * Hosts a chat fragment for the id passed in the launching intent's "userId" extra, after asking
 * the helper for chat user info under "ALL". Any failure building or adding the fragment, such as
 * a missing extras bundle, is only logged and leaves the container empty.
 */
package com.telrolia.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.telrolia.android.R;
import com.telrolia.app.utils.EcUserHelper;

/**
 * 
 * 聊天
 * 
 *
 */
public class EasyChatActivity extends EaseBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easychat);
		EcUserHelper.getEcUserInfo("ALL", null);
		try {
			EaseChatFragment chatFragment = new EaseChatFragment();
			Bundle args = new Bundle();
			// chat room
			String toChatUsername = getIntent().getExtras().getString("userId");
			args.putInt("chatType", 3);
			args.putString("userId", toChatUsername);
			chatFragment.setArguments(args);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.container, chatFragment);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		};
	}

}
