/*
 * Shows news in server-defined tabs, with a picture banner above and a pull-to-refresh list that
 * pages through each tab. onCreate asks for the tab names and the banner pictures, and onPost
 * routes every reply by its request tag. The tab-name reply fills tabNames and tabIds and sends
 * message 1, whose handler runs setTabsUI to build per-tab caches and paging state and request
 * page 1. Each news reply is appended to its own tab's cache and moves that tab's page forward.
 * Every path then closes the refresh indicator.
 */
package com.telrolia.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrolia.android.R;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.adapter.TodayTopNewsAdapter;
import com.telrolia.app.base.activity.BaseToolbarActivity;
import com.telrolia.app.config.Urls;
import com.telrolia.app.customview.BannerView;
import com.telrolia.app.entity.CarouselPic;
import com.telrolia.app.entity.NewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 今日头条
 */
public class TodayTopActivity extends BaseToolbarActivity implements PullToRefreshBase.OnRefreshListener2 {

	private static final String TAG = "TodayTopActivity";  	
	/**
	 * Prefix of news request tags; the full tag is "topNewsList_<tabId>_<page>".
	 */
	private static final String Url_HomeNews = "topNewsList";
	private static final String Url_NewsTabName = "newsTabName"; 
	
	private PullToRefreshListView  pullToRefresh_view;
	private TabLayout tabLayout;
	private BannerView today_top_binnerview;
	private TodayTopNewsAdapter todayTopNewsAdapter;
	
	
	/**
	 * Loaded news per tab id; the adapter shows the list for currTabId, and replies append to the
	 * list of the tab that asked.
	 */
	private SparseArray<List<NewInfo>> listSparseArray;
	/**
	 * Paging per tab id: "pageIndex" is the next page to request (starts at 1), and "pageCount" is
	 * the server's total (1 until a reply gives it).
	 */
	private SparseArray<Map<String, Integer>> paramSparseArray;
	
	private int currTabId;
	/**
	 * Sent as pageSize on every news request.
	 */
	private int pageSize;
	
	/**
	 * tabNames[i] and tabIds[i] describe the tab at position i, the order in which the tabs are
	 * added.
	 */
	private String[] tabNames;
	private int[] tabIds;
	
	/**
	 * Message 1 is sent once the tab names have been parsed; it is the only way setTabsUI gets
	 * run.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {			
			switch (msg.what) {
			case 1:
				setTabsUI();
				break;

			default:
				break;
			}
		}
	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setHeadViewTitle("今日头条");        
        pageSize=10;
        
        mHeadLeftView.setImageResource(R.drawable.icon_back_default);
        mHeadLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TodayTopActivity.this.finish();				
			}
		});
        
        // The two requests are independent; their replies are told apart by tag in onPost.
        this.loadNewsTabName();
        this.getCarouselPic();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_today_new_top;
	}

	@Override
	public void findViews() {
		tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
		today_top_binnerview = (BannerView) this.findViewById(R.id.today_top_binnerview);
		pullToRefresh_view = (PullToRefreshListView) this.findViewById(R.id.pullToRefresh_view);
	}

	private void loadNewsTabName() {
		requestPostHttp(Request.Method.POST, Urls.getUrl_NewsTabName(), Url_NewsTabName, null, this, false);
	}
	
	@Override
	public void setListener() {
		
	}
	
	//设置tabs页面的UI
	private void setTabsUI() {
		
		listSparseArray = new SparseArray<List<NewInfo>>();
		for(int i=0; i<tabIds.length; i++) {
			List<NewInfo> list = new ArrayList<NewInfo>();
			listSparseArray.put(tabIds[i], list);
		}
		
		
		//放置各类型的数据的请求参数
		paramSparseArray = new SparseArray<Map<String,Integer>>();
		for(int i=0; i<tabIds.length; i++) {
			Map<String, Integer> map = new HashMap<String, Integer>();
			map.put("pageIndex", 1);
			map.put("pageCount", 1);
			paramSparseArray.put(tabIds[i], map);
		}
			
		// The first tab is selected before the listener is set, so onTabSelected does not fire for
		// it; page 1 is requested at the end instead.
		int initIndex = 0;
		currTabId = tabIds[initIndex];
		for(int i=0; i<tabNames.length; i++) {
			TabLayout.Tab tab = tabLayout.newTab().setText(tabNames[i]);
			tabLayout.addTab(tab);
			if(i == initIndex) {
				tab.select();
			}
		}
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				Log.i(TAG, "@@ onTabSelected position=" + tab.getPosition());
				// Tab positions line up with tabIds because the tabs were added in array order.
				currTabId = tabIds[tab.getPosition()];
				refreshData();	
				
				//只加载首页数据
				loadRemoteData(true);
			}
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				
			}
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				
			}
		});
				
		pullToRefresh_view.setOnRefreshListener(this);		
		todayTopNewsAdapter = new TodayTopNewsAdapter(this);
		// The adapter is given the cached list itself, and refreshData swaps it when the tab
		// changes.
		todayTopNewsAdapter.setData(listSparseArray.get(currTabId));
		pullToRefresh_view.setAdapter(todayTopNewsAdapter);
		todayTopNewsAdapter.notifyDataSetChanged();		
		
		//加载远程数据
		loadRemoteData(true);
	}
	
	public void refreshData(){
		todayTopNewsAdapter.setData(listSparseArray.get(currTabId));
		todayTopNewsAdapter.notifyDataSetChanged();
	}
	
	//加载当前tab的数据  onlyLoadFirstPage=true时只加载首页，否则加载下一页
	public void loadRemoteData(boolean onlyLoadFirstPage) {
		if (tabIds == null || tabIds.length == 0) {
			return;
		}
			
		// Both values are read from the current tab's paging state, e.g. pageIndex 2 and pageCount
		// 5 after the first page has arrived.
		int pageIndex = paramSparseArray.get(currTabId).get("pageIndex");
		int totalPageCount = paramSparseArray.get(currTabId).get("pageCount");
		Log.i(TAG, "@@ onPullDownToRefresh pageIndex=" + pageIndex + ", totalPageCount=" + totalPageCount);				
		
		//防止重复加载首页
		if(onlyLoadFirstPage) {
			// pageIndex > 1 means page 1 of this tab has already arrived, so re-selecting a tab
			// does not ask for the first page again (a second reply to one still on its way is
			// dropped in onPost).
			if(pageIndex > 1) {
				// 延时更新
				postDoRefreshComplete();
				return;
			}
		}
			
		// E.g. after page 3 of 3 arrives, pageIndex is 4 and pageCount is 3, so a pull up only
		// closes the indicator.
		if (pageIndex > totalPageCount) {
			// 延时更新
			postDoRefreshComplete();
			return;
		}
		
		
		// A LinkedHashMap keeps the parameters in insertion order.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();		
		params.put("ptype", currTabId + "");
		params.put("pageSize", pageSize + "");		
		params.put("pageIndex", pageIndex + "");		
		// The tab id and page are carried in the request tag so the reply is stored under the tab
		// that asked for it, even if the user switched tabs since.
		this.requestPostHttp(Request.Method.POST,Urls.getUrl_HomeNews(), Url_HomeNews + "_" + currTabId + "_" + pageIndex, params, this, false);
		 
	}

	@Override
	public void onPost(VolleyRequest request, String result) {
		super.onPost(request, result);
		if (Url_NewsTabName.equals(request.getRequestTag())) {
			try {
				JSONObject jsonObject = JSONObject.parseObject(result);
				Log.i(TAG, "onPost NewsTabName = "+jsonObject.toString());
				//判断请求是否成功
				int code = jsonObject.getInteger("code");
				// Only code 10000 counts as success; any other code leaves the tabs unset.
				if(code == 10000) {
					JSONArray array = jsonObject.getJSONArray("resultList");
					if(array!=null && array.size()>0) {
						// A missing or empty list sends no message, so no tabs are built and
						// loadRemoteData keeps returning early.
						tabNames = new String[array.size()];
						tabIds = new int[array.size()];
						for (int i = 0; i < array.size(); i++) {
							JSONObject itemObject = array.getJSONObject(i);
							String ptypename = itemObject.getString("ptypename");
							int ptype = itemObject.getIntValue("ptype");
							tabNames[i] = ptypename;
							tabIds[i] = ptype;
						}
						
						handler.sendEmptyMessage(1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				showToast(R.string.response_json_invalid);
			}
		}else if(Urls.getTodayNewPicList().equals(request.getRequestTag())){
			try {
				JSONObject jsonObject = JSONObject.parseObject(result);
				//判断请求是否成功
				int code = jsonObject.getInteger("code");
				if(code == 10000) {
					JSONArray array = jsonObject.getJSONArray("resultList");
					ArrayList<CarouselPic> list = (ArrayList<CarouselPic>) JSON.parseArray(array.toString(), CarouselPic.class);
					Log.i(TAG,"今天头条获取广告 = "+list.toString());
					today_top_binnerview.setPicUrls(list);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (request.getRequestTag() != null && request.getRequestTag().startsWith(Url_HomeNews + "_")) {
			try {
				// Recovers the tab id and page from a tag like "topNewsList_5_1".
				String[] snapTag = request.getRequestTag().substring((Url_HomeNews+"_").length()).split("_");
				// snapTag[1] is the page number, which is checked against the paging state below.
				final int snapTabId = Integer.valueOf(snapTag[0]);
								
				JSONObject jsonObject = JSONObject.parseObject(result);
				//判断请求是否成功
				int code = jsonObject.getInteger("code");
				if(code != 10000) {
					showToast(R.string.response_invalid);
					return;
				}							
				JSONObject resultObject = jsonObject.getJSONObject("resultObject");				
				JSONArray array = resultObject.getJSONArray("dataList");
				ArrayList<NewInfo> newInfos = (ArrayList<NewInfo>) JSON.parseArray(array.toString(), NewInfo.class);
				// An empty page returns without moving pageIndex, so the next pull up asks for the
				// same page; finally still closes the indicator.
				if (newInfos == null || newInfos.size() == 0) {
					return;
				}				
				// A reply for a page other than the next one (a twin request's reply came first, or a
				// pull down started the tab over) is dropped, so no rows are added twice.
				if (Integer.parseInt(snapTag[1]) != paramSparseArray.get(snapTabId).get("pageIndex")) {
					return;
				}
				List<NewInfo> cacheList = listSparseArray.get(snapTabId);
				cacheList.addAll(newInfos);
				
				//仅当刷新成功的tabId与当前页面的tabId相同，才刷新UI
				if(snapTabId == currTabId) {
					refreshData();
				}							
				
				// The page advances only after its rows are stored, e.g. a stored page 2 makes
				// pageIndex 3.
				int pageIndex = paramSparseArray.get(snapTabId).get("pageIndex");
				paramSparseArray.get(snapTabId).put("pageIndex", pageIndex+1);
				
				// The server's pageCount replaces the placeholder 1 and bounds later pull-ups in
				// loadRemoteData.
				int totalPageCount = resultObject.getInteger("pageCount");
				paramSparseArray.get(snapTabId).put("pageCount", totalPageCount);

			} catch (Exception e) {
				e.printStackTrace();
				
				showToast(R.string.response_json_invalid);
			} finally{
				 //延时更新
				postDoRefreshComplete();
			}
		}
	}
	
	
	@Override
	public void onError(VolleyRequest request, VolleyError volleyError) {
		// Paging is left unchanged, so the next pull asks for the same page again.
		super.onError(request, volleyError);
		postDoRefreshComplete();
	}
	
	private void getCarouselPic(){
		requestPostHttp(Request.Method.POST, Urls.getTodayNewPicList(),Urls.getTodayNewPicList(), null, this, false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The current tab is emptied and shown empty right away, then its paging is reset.
		listSparseArray.get(currTabId).clear();
		refreshData();
		
		paramSparseArray.get(currTabId).put("pageIndex", 1);			
		paramSparseArray.get(currTabId).put("pageCount", 1);
		
		// Passing false skips the first-page guard; with pageIndex 1 and pageCount 1 the request
		// for page 1 goes out.
		loadRemoteData(false);					
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Requests the tab's next page, or only closes the indicator when pageIndex is past
		// pageCount.
		loadRemoteData(false);
	}
	
	/**
	 * Closes the pull-to-refresh indicator after one second instead of at once. Every early return,
	 * every reply path and every failed request end here, so the indicator never stays open.
	 */
	private void postDoRefreshComplete() {
		// 延时更新
		pullToRefresh_view.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefresh_view.onRefreshComplete();
			}
		}, 1000);
	}
	
	
}
