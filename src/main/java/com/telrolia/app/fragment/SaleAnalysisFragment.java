/*
 * Loads notice data: on creation it requests the header list and the type list, and the headers
 * then lead to page requests. The header reply is stored in YBK58Application.mNoticeHeaderArray
 * and in this fragment, and SET_NEWSLIST messages make mHandler request page 1 of each header.
 * Each page reply returns through mHandler as SEN_NEW and is cached in noticeMapCache under the
 * header's ename. A broadcast receiver registered in businessLogic and removed in onDestroyView
 * calls requestHttp.
 */
package com.telrolia.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telrolia.android.R;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.YBK58Application;
import com.telrolia.app.adapter.AnnouncementAdapter;
import com.telrolia.app.base.activity.BaseFragment;
import com.telrolia.app.config.Urls;
import com.telrolia.app.customview.HeadListView;
import com.telrolia.app.entity.NoticeClassificationEntity;
import com.telrolia.app.entity.NoticeEntity;
import com.telrolia.app.entity.NoticeHeaderEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class SaleAnalysisFragment extends BaseFragment {
	private RelativeLayout notify_view;
	private TextView notify_view_text;
	private int popSelectIndex = 0;

	/**
	 * Request tags that route replies in onPost; page requests append "_" and the header's ecode
	 * to REQUEST_POST_AN.
	 */
	private static String REQUEST_POST_AN_HEAD = "AnnouncementHead";
	private static String REQUEST_POST_AN_TYPE = "AnnouncementType";
	private static String REQUEST_POST_AN = "Announcement";
	private HeadListView mHeadListView;
	private AnnouncementAdapter mAdapter;
	/** 默认设置为false， 标识外面 正确的数据源，是不是 获取完毕了 */
	public static boolean zhengwenqingqiuwanbi = false;

	public static final int SET_NEWSLIST = 0;
	public static final int SEN_NEW = 1;
	// 公告分类
	private ArrayList<NoticeClassificationEntity> arrayNoticeClass;
	private ArrayList<NoticeEntity> noticeArray;
	private ArrayList<NoticeHeaderEntity> noticeHeaderArray;
	/**
	 * Notice pages keyed by header ename, created on the first SEN_NEW message; a later reply for
	 * the same header replaces the earlier list.
	 */
	private HashMap<String, ArrayList<NoticeEntity>> noticeMapCache;
	public static SaleAnalysisFragment newInstance() {
		return new SaleAnalysisFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The header and type requests are sent from onCreate, so they do not wait for the view to
		// be built.
		super.onCreate(savedInstanceState);
		// 请求 数据头部 字段
		getAnnouncementHead();
		// 请求 分类 列表
	    getAnnouncementType();

	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_sale_analysis;
	}

	@Override
	public void findViews() {
		mHeadListView = (HeadListView) mRootView.findViewById(R.id.mListView);
		notify_view = (RelativeLayout) mRootView.findViewById(R.id.notify_view);
		notify_view_text = (TextView) mRootView
				.findViewById(R.id.notify_view_text);

	}

	@Override
	public void setListener() {

		setFragmentHeadViewTitle("公告");
	}

	@Override
	public void businessLogic() {
		requestHttp();
		registerReceiver();
	}

	private void requestHttp() {
	}

	@Override
	public void onPost(VolleyRequest request, String result) {
		super.onPost(request, result);

		if (REQUEST_POST_AN_HEAD.equals(request.getRequestTag())) {
			//获取头数据
			try {
				JSONObject jsonObject = JSONObject.parseObject(result);
				int code = jsonObject.getInteger("code");
				if (code == 10000) {
					JSONArray array = jsonObject.getJSONArray("resultList");
					// The header list is kept app-wide in YBK58Application and the same list is
					// held in this fragment's field, which the Handler reads later.
					YBK58Application.mNoticeHeaderArray = (ArrayList<NoticeHeaderEntity>)JSON.parseArray(array.toString(), NoticeHeaderEntity.class);
					noticeHeaderArray = YBK58Application.mNoticeHeaderArray;
					Log.e("REQUEST_POST_AN_HEAD","REQUEST_POST_AN_HEAD = "+YBK58Application.mNoticeHeaderArray.toString());
					// One SET_NEWSLIST message is sent per header.
					for(int i =0;i<noticeHeaderArray.size();i++){
						mHandler.obtainMessage(SET_NEWSLIST).sendToTarget();
					}
					// The static flag is set once the header list is parsed and is not set back to
					// false in this class, so it stays true for later instances.
					zhengwenqingqiuwanbi = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.response_json_invalid);
			}
		}else if(REQUEST_POST_AN_TYPE.equals(request.getRequestTag())){
			try {
				JSONObject jsonObject = JSONObject.parseObject(result);
				int code = jsonObject.getInteger("code");
				if (code == 10000) {
					JSONArray array = jsonObject.getJSONArray("resultList");
					// The type list is only stored and logged here.
					arrayNoticeClass = (ArrayList<NoticeClassificationEntity>)JSON.parseArray(array.toString(), NoticeClassificationEntity.class);
					Log.e("======================REQUEST_POST_AN_TYPE 分类 this.arrayNoticeClass ====================== ", arrayNoticeClass.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.response_json_invalid);
			}
		}else if(request.getRequestTag().startsWith(REQUEST_POST_AN + "_")){
			//公告正文
			try {
				JSONObject jsonObject = JSONObject.parseObject(result);

				Log.e("======================REQUEST_POST_AN  公告正文  SaleAnalysisFragment ====================== ", jsonObject.toString());
				int code = jsonObject.getInteger("code");
				if (code == 10000) {
					JSONObject object = jsonObject.getJSONObject("resultObject");
					JSONArray array = object.getJSONArray("dataList");
					noticeArray = (ArrayList<NoticeEntity>) JSON.parseArray(array.toString(), NoticeEntity.class);
					Log.e("======================REQUEST_POST_AN  公告正文   SaleAnalysisFragment  ====================== ", noticeArray.toString());
					// The list goes with the message, with the header's ecode from the tag.
					Message msg = mHandler.obtainMessage(SEN_NEW, noticeArray);
					// Example: tag "Announcement_12" yields ecode "12"; getData creates the
					// message's Bundle when it has none.
					msg.getData().putString("ecode", request.getRequestTag().substring(REQUEST_POST_AN.length() + 1));
					msg.sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.response_json_invalid);
			}
		}
	}

	/**
	 * Runs on the looper of the thread that created the fragment; both cases read
	 * noticeHeaderArray, so they depend on the header reply having arrived.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SET_NEWSLIST:
					// Each SET_NEWSLIST message requests page 1 of every header.
					for(int i =0;i<noticeHeaderArray.size();i++){
						// Each header's ecode, page 1, with 10 items and no category.
						getAnnouncement("10", "1", noticeHeaderArray.get(i).getEcode(), "");
					}

					break;
				case SEN_NEW: {
					// Each response is stored under the header whose ecode its request carried.
					if(noticeMapCache == null) {
						noticeMapCache = new HashMap<String, ArrayList<NoticeEntity>>();

					}
					for(int i = 0;i<noticeHeaderArray.size();i++){
						// Matching by ecode ties the reply to its header, and the list is stored
						// under that header's ename.
						if(msg.getData().getString("ecode").equals(noticeHeaderArray.get(i).getEcode())){
							noticeMapCache.put(noticeHeaderArray.get(i).getEname(),(ArrayList<NoticeEntity>) msg.obj);
						}
					}
				}
				break;

				default:
					break;
			}
		}
	};

	@Override
	public void onError(VolleyRequest request, VolleyError error) {
		super.onError(request, error);

	}

	/**
	 * Registers on the parent activity so a project-switch broadcast calls requestHttp;
	 * onDestroyView unregisters the same receiver.
	 */
	private void registerReceiver() {
		mSwitchProjectBroadcastReceiver = new SwitchProjectBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("com.xlj.erp.movefield.SWITCH_PROJECT");
		mParentActivity.registerReceiver(mSwitchProjectBroadcastReceiver, intentFilter);
	}

	private SwitchProjectBroadcastReceiver mSwitchProjectBroadcastReceiver;

	private class SwitchProjectBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			requestHttp();
		}
	}

	@Override
	public void onDestroyView() {

		// The null check skips unregistering when businessLogic never registered a receiver.
		if (mSwitchProjectBroadcastReceiver != null) {
			mParentActivity.unregisterReceiver(mSwitchProjectBroadcastReceiver);
		}
		super.onDestroyView();
	}

	/**
	 * 公告数据头连接
	 */

	private void getAnnouncementHead() {
		// The reply comes back to this fragment's onPost tagged REQUEST_POST_AN_HEAD.
		requestHttpPost(Request.Method.POST, Urls.getGongGaoHeadDate(), REQUEST_POST_AN_HEAD, null, this, false);
	}
	private void getAnnouncementType(){
		String url = Urls.getGongGaoFenlei();
		Log.e("公告分类数据接口  url = ",""+url);
		requestHttpPost(Request.Method.POST, Urls.getGongGaoFenlei(), REQUEST_POST_AN_TYPE, null, this, false);
	}

	/**
	 * Posts an announcement page request, tagged REQUEST_POST_AN + "_" + block so the reply is
	 * filed under its header.
	 */
	private void getAnnouncement(String pageSize,String pageNo,String block,String catalog){
		// Page size and index are sent as strings; an empty catalog sends an empty ptype.
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("pageSize", pageSize);
		postParams.put("pageIndex", pageNo);
		postParams.put("ecode",block);
		postParams.put("ptype",catalog);
		requestHttpPost(Request.Method.POST, Urls.getGongGaoDataList(), REQUEST_POST_AN + "_" + block, postParams,this,false);
	}
}
