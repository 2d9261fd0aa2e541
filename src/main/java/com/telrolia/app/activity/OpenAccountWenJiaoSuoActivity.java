/*
 * Fetches the list of entries with a POST when the activity is created, parses the reply into
 * OpenAccountEntity objects and shows them in a grid through ChooseWenJiaoSuoFragmentAdapter. The
 * image loader and display options built in findViews are passed to that adapter, so they must
 * exist before onPost runs. A grid tap opens YBK58WebViewActivity with FromType 7 and the tapped
 * entity's ename and open-account url. Back, whether from the header image or the hardware key,
 * finishes the activity.
 */
package com.telrolia.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.telrolia.android.R;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.adapter.ChooseWenJiaoSuoFragmentAdapter;
import com.telrolia.app.base.activity.BaseToolbarActivity;
import com.telrolia.app.config.Urls;
import com.telrolia.app.entity.OpenAccountEntity;

import java.util.ArrayList;

public class OpenAccountWenJiaoSuoActivity extends BaseToolbarActivity {
	private static final String TAG = OpenAccountWenJiaoSuoActivity.class.getSimpleName();
	/**
	 * A request tag, not an address: loadWenJiaoSuo sends it with the request and onPost compares
	 * it to pick out this reply, while the address itself comes from Urls.getOpenAccount().
	 */
	private static final String Url_WENJIAOSUO = "openacuunt";
	private GridView grid_status;
	private ArrayList<OpenAccountEntity> wenJiaoSuoList;

	private Intent intent;
	private ChooseWenJiaoSuoFragmentAdapter mChooseWenJiaoSuo;
	private ProgressBar open_account_progressbar;

	private ImageLoader imageLoad;

	private DisplayImageOptions options;
	@Override
	public int getLayoutResId() {
		return R.layout.activity_open_account_wen_jiao_suo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置标题名
		setHeadViewTitle("在线开户");
		mHeadLeftView.setImageResource(R.drawable.icon_back_default);
		mHeadRightText_two.setText("选择文交所");
		mHeadRightText_two.setVisibility(View.GONE);
		mHeadLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回前一级页面
				mfinish();
			}
		});
		loadWenJiaoSuo();
	}

	private void mfinish() { finish();}

	@Override
	public void findViews() {
		grid_status = (GridView) findViewById(R.id.grid_status);
		open_account_progressbar = (ProgressBar) findViewById(R.id.open_account_progressbar);

		// wenJiaoSuoList is null until the first successful reply, but items only exist after the
		// adapter is set from it, so position indexes the parsed list.
		grid_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到对应的显示Web的页面。
				Intent gotoWebView = new Intent(OpenAccountWenJiaoSuoActivity.this,
						YBK58WebViewActivity.class);
				gotoWebView.putExtra("FromType", 7); // 在线开户
				gotoWebView.putExtra("UserName", wenJiaoSuoList.get(position).getEname());
				gotoWebView.putExtra("url", wenJiaoSuoList.get(position).getOpenAccountUrl());
				startActivity(gotoWebView);
			}
		});
		initImageResource();
	}

	/**
	 * Images are cached in memory and on disk and decoded at a power-of-two downscale; the options
	 * and the loader singleton are kept in fields for the adapter built in onPost.
	 */
	private void initImageResource() {
		// 此处为ImageLoader进行图片加载的关键类。
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false) // default
				.cacheInMemory(true) // 允许内存缓存
				.cacheOnDisk(true) // 允许本地保存
				.considerExifParams(false) // default
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888) // default
				.displayer(new SimpleBitmapDisplayer()) // default 直接显示图片
				.handler(new Handler())
				.build();
		imageLoad = ImageLoader.getInstance();
	}

	/** 重写总的按键监听事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here and consumed by returning true; repeats from
		// holding the key, and every other key, fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			//点击返回键后执行方法
			mfinish();
			return  true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setListener() {
	}

	/** 获取文交所列表 */
	private void loadWenJiaoSuo() {
		// No request parameters are sent; the reply is delivered to onPost carrying Url_WENJIAOSUO
		// as its tag.
		requestPostHttp(Request.Method.POST, Urls.getOpenAccount(), Url_WENJIAOSUO, null, this, false);
	}

	/** 解析返回来的信息 */
	@Override
	public void onPost(VolleyRequest request, String result) {
		super.onPost(request, result);
		Log.i(TAG, "=================>" + result);
		// Replies with any other tag are left to the base class call above.
		if (Url_WENJIAOSUO.equals(request.getRequestTag())) {
			// An unparsable reply, a missing code or resultList, or unparsable entries end up in
			// the catch, which shows a toast; the finally hides the progress bar either way.
			try {
				JSONObject object = JSONObject.parseObject(result);

				// Only code 10000 fills the grid; any other code leaves the grid as it was and
				// just hides the progress bar, with no message shown.
				if (object.getInteger("code") == 10000) {
					JSONArray data = object.getJSONArray("resultList");
					// The array is serialized again and parsed into typed entities; this list
					// replaces any earlier one and is the list the item click listener indexes
					// into.
					wenJiaoSuoList = (ArrayList<OpenAccountEntity>) JSON.parseArray(data.toString(),
							OpenAccountEntity.class);
					mChooseWenJiaoSuo = new ChooseWenJiaoSuoFragmentAdapter(OpenAccountWenJiaoSuoActivity.this,
							wenJiaoSuoList,imageLoad,options);
					grid_status.setAdapter(mChooseWenJiaoSuo);
					grid_status.setVisibility(View.VISIBLE);
				} else {
					open_account_progressbar.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.response_json_invalid);
			} finally {
				open_account_progressbar.setVisibility(View.GONE);
			}
		}
	}
}
