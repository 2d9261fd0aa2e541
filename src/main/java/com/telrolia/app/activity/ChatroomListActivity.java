/*
 * Lists chat rooms fetched from the server. onCreate sets the back-arrow header, attaches an empty
 * adapter and sends a POST with no parameters. onPost then filters the reply by request tag,
 * checks the status code and hands the parsed room list to the adapter.
 */
package com.telrolia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telrolia.android.R;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.adapter.ChatroomListAdapter;
import com.telrolia.app.base.activity.BaseToolbarActivity;
import com.telrolia.app.bean.ChatroomBean;
import com.telrolia.app.config.Urls;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 
 * 在线交流房间列表
 * 
 */
public class ChatroomListActivity extends BaseToolbarActivity {

	private static final String TAG = "ChatroomListActivity";
	// url
	private static final String Url_GetChatroomList = "getChatroomList";

	// widget
	private ListView listView;

	// adapter
	private ChatroomListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadViewTitle("在线交流");
		mHeadLeftView.setImageResource(R.drawable.icon_back_default);
		mHeadLeftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// listView must already be assigned by findViews when super.onCreate returns, or
		// setAdapter fails here.
		adapter = new ChatroomListAdapter(this);
		listView.setAdapter(adapter);
		loadRemoteData();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_chatroom_list;
	}

	@Override
	public void findViews() {
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void setListener() {
	}

	public void loadRemoteData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The tag Url_GetChatroomList is what onPost matches to recognise this reply, and this
		// activity receives the callback.
		requestPostHttp(Request.Method.POST, Urls.getURL_GetChatroomList(), Url_GetChatroomList, params, this, false);
	}

	@Override
	public void onPost(VolleyRequest request, String result) {
		super.onPost(request, result);
		if (request.getRequestTag() != null) {
			// Replies carrying other tags fall through untouched.
			if (request.getRequestTag().equals(Url_GetChatroomList)) {
				try {
					JSONObject jsonObject = JSONObject.parseObject(result);
					// Any code other than 10000 only shows a toast; a missing code or malformed
					// JSON throws and is caught below with a different toast.
					int code = jsonObject.getInteger("code");
					if (code != 10000) {
						showToast(R.string.response_invalid);
					} else {
						JSONArray array = jsonObject.getJSONArray("resultList");
						ArrayList<ChatroomBean> list = (ArrayList<ChatroomBean>) JSON.parseArray(array.toString(),
								ChatroomBean.class);
						// An empty or absent list leaves whatever the adapter already shows.
						if (list == null || list.size() == 0) {
							// do nothing
							return;
						} else {
							adapter.setData(list);
							adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while parsing, including a missing resultList, ends here.
					showToast(R.string.response_json_invalid);
				}
			}
		}
	}

	@Override
	public void onError(VolleyRequest request, VolleyError error) {
		super.onError(request, error);
	}

}
