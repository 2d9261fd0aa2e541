/*
 * The service center screen has two tabs: a pull-to-refresh list of contact entries and a grid of
 * links. Both lists are fetched by POST through the base class's requestPostHttp. onPost routes
 * each reply by its request tag, parses the "resultList" array with fastjson when "code" is 10000,
 * and installs a new adapter. Choosing a tab swaps which view is visible, re-requesting the links
 * each time the second tab is picked, while pulling down re-requests the contacts. Tapping an item
 * in either view opens YBK58WebViewActivity with FromType 7 and the item's name and URL.
 */
package com.telrolia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrolia.android.R;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.adapter.ContactAdapter;
import com.telrolia.app.adapter.YouQingLianJieFragmentAdapter;
import com.telrolia.app.base.activity.BaseToolbarActivity;
import com.telrolia.app.config.Urls;
import com.telrolia.app.entity.ContactEntity;
import com.telrolia.app.entity.YouQingLianJieEntity;

import java.util.ArrayList;

/**
 * 服务中心页面
 */
public class ServiceCenterActivity extends BaseToolbarActivity implements OnRefreshListener2 {

    /**
     * Each tag labels its request and is compared in onPost and onError to tell the two replies
     * apart.
     */
    private static final String Url_LINXIWENJIAO = "lianxiwenjiaosuo";
    private static final String   Url_YOUQINGLIANJIE = "youqinglianjie";
    
    private TabLayout tabLayout;
    /**
     * Array index becomes the tab position, and the listener in setTabsUI relies on position 0
     * being the contact list.
     */
    private String[] tabNames = {"联系文交所", "友情链接"};
    private int currIndex;
    
    /**
     * Null until the first successful contact reply; it is replaced wholesale on each refresh.
     */
    private ArrayList<ContactEntity> contactTypeList; // 文交所数据源
    private ContactAdapter adapter; // 文交所adapter
    private GridView mGridView;
    
    private PullToRefreshListView pullToRefresh_view;
    private ProgressBar open_account_progressbar; //  进度条
    
    
    private YouQingLianJieFragmentAdapter mYouQingLianJie;
 	/**
 	 * Null until the links reply parses, and replaced each time the links tab triggers a reload.
 	 */
 	private ArrayList<YouQingLianJieEntity> youQingLianJieList;  // 友情链接展示信息
 	
    
    
    
    
    @Override
    public int getLayoutResId() {
        return R.layout.activity_service_centre;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadViewTitle("服务中心");
        // mHeadLeftView comes from the base class and must already exist when super.onCreate
        // returns.
        mHeadLeftView.setImageResource(R.drawable.icon_back_default);
        mHeadLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        
        // Both lists are requested at once, and both views start hidden; the contact list becomes
        // visible when its response arrives while its tab is shown, and the link grid only after
        // its tab is picked.
        loadWenJiaoSuo(); // 默认是加载的这个接口
        LodYouQingLianJie();
        mGridView.setVisibility(View.GONE);
        pullToRefresh_view.setVisibility(View.GONE);
        
    }

    @Override
    public void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mGridView = (GridView) findViewById(R.id.grid_status);
        
        open_account_progressbar = (ProgressBar) findViewById(R.id.open_account_progressbar);
        pullToRefresh_view = (PullToRefreshListView) findViewById(R.id.pullToRefresh_view);
        // setTabsUI attaches listeners to the grid and list, so it must run after both views are
        // found above.
        setTabsUI();
    }

    @Override
    public void setListener() {

    }

    
    //TabLayout
    private void setTabsUI() {
        // Clearing first keeps a repeated call from adding the two tabs twice.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabNames.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setText(tabNames[i]);
            tabLayout.addTab(tab);
            if (i == 0) {
                // The selection listener is attached only after this loop, so this initial
                // selection does not trigger the visibility swap; onCreate hides both views
                // itself.
                tab.select();
            }
        }
        
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the contact list even if its data has not arrived yet, in which
                // case the list is simply empty.
                if (tab.getPosition() == 0) {
                	Log.i("215108=============>","联系文交所");
                	mGridView.setVisibility(View.GONE);
                    pullToRefresh_view.setVisibility(View.VISIBLE);
                    
                } else {
                	// Every switch to the links tab fires a new request; the grid keeps its old
                	// adapter until the reply replaces it.
                	LodYouQingLianJie();
                	Log.i("215108=============>","友情链接");
                	mGridView.setVisibility(View.VISIBLE);
                    pullToRefresh_view.setVisibility(View.GONE);
                    
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        
        
        
       mGridView.setOnItemClickListener(new OnItemClickListener()
   	{

   		@Override
   		public void onItemClick(AdapterView<?> adapterView, View view, int position,
   				long id) {
   			Intent gotoWebView = new Intent(ServiceCenterActivity.this, YBK58WebViewActivity.class);
   			gotoWebView.putExtra("FromType", 7);
   			// The grid has no header, so position maps straight to youQingLianJieList; it stays null
   			// until the links response has parsed.
   			gotoWebView.putExtra("UserName", youQingLianJieList.get(position).getEname());
   			gotoWebView.putExtra("url", youQingLianJieList.get(position).getUrl());
   			
   			ServiceCenterActivity.this.startActivity(gotoWebView);
   		}

   	});
       
       
       //联系文交所
       pullToRefresh_view.setOnItemClickListener(new OnItemClickListener()
  	{
  		@Override
  		public void onItemClick(AdapterView<?> adapterView, View view, final int position,
  				long id) {
  			// Taps before the first contact reply are ignored because the list is still null.
  			if(null != contactTypeList){
  					final Intent gotoWebView = new Intent(ServiceCenterActivity.this, YBK58WebViewActivity.class);
  			   			gotoWebView.putExtra("FromType", 7);
  			   			// The pull-to-refresh list puts a header row at position 0, so item position maps
  			   			// to contactTypeList index position-1.
  			   			gotoWebView.putExtra("UserName", contactTypeList.get(position-1).getCname());
  			   			gotoWebView.putExtra("url", contactTypeList.get(position-1).getHrefUrl());
  			   			ServiceCenterActivity.this.startActivity(gotoWebView);
  			}
  		}

  	});
    }
    
    @Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    	 Log.i("215108=====","下拉刷新");
		 // The pull-down indicator is closed later by postDoRefreshComplete from onPost's finally
		 // block or from onError.
		 loadWenJiaoSuo();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase refreshView) {
	}

	private void postDoRefreshComplete() {
	        // The indicator stays up for 1000 ms after the reply, and onRefreshComplete runs on
	        // the view's thread through the posted Runnable.
	        pullToRefresh_view.postDelayed(new Runnable() {
            @Override
            public void run() {
            	pullToRefresh_view.onRefreshComplete();
            }
        }, 1000);
	}
	
	// 联系文交所
	 private void loadWenJiaoSuo() {
		 
		    requestPostHttp(Request.Method.POST, Urls.getLianXiWenJiaoSuo(), Url_LINXIWENJIAO, null, this, false);
	  }
	 
	 //加载友情连接
	  private void LodYouQingLianJie()
	 {
	    	requestPostHttp(Request.Method.POST, Urls.getServiceCenterYouQingLianJie(), Url_YOUQINGLIANJIE, null, this, false);
	 }
	  
	  @Override
		public void onPost(VolleyRequest request, String result) {
			super.onPost(request, result);
			// Replies are matched on the request tag, so the two concurrent requests from onCreate
			// can arrive in either order.
			if (Url_LINXIWENJIAO.equals(request.getRequestTag())) {  // 请求的文交所数据
			  try {
				com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
			    // A reply that is not JSON, or whose "code" is missing (unboxing the null Integer
			    // fails), ends in the catch. Non-10000 codes show nothing but still hide the progress
			    // bar and end the refresh.
			    int code = jsonObject.getInteger("code");
			    if (code == 10000) {
					   com.alibaba.fastjson.JSONArray array = jsonObject.getJSONArray("resultList");
					   // Visibility follows the tab selected when the reply arrives; e.g. if the
					   // user is already on the links tab, the list stays hidden.
					   pullToRefresh_view.setVisibility(tabLayout.getSelectedTabPosition() == 0 ? View.VISIBLE : View.GONE);
					    contactTypeList = (ArrayList<ContactEntity>)  com.alibaba.fastjson.JSON.parseArray(array.toString(), ContactEntity.class);
					   // The refresh listener is attached only here, so pull-to-refresh does
					   // nothing until a first contact load succeeds.
					   pullToRefresh_view.setOnRefreshListener(this);
					   // A new adapter is built per reply instead of updating the old one, which
					   // also resets the list's scroll position.
					   adapter = new ContactAdapter(this);
					   adapter.setData(contactTypeList);
					   pullToRefresh_view.setAdapter(adapter);
					   
				}
			  } 
			  catch (Exception e) {
			     	e.printStackTrace();
			     	showToast(R.string.response_json_invalid);
			     	open_account_progressbar.setVisibility(View.GONE);
			     } 
			    finally {
			         // finally runs for success, for non-10000 codes and after exceptions, so the
			         // progress bar is hidden and the refresh is ended in every case.
			         open_account_progressbar.setVisibility(View.GONE);
			         postDoRefreshComplete();
				}
		   }
			
			else if (Url_YOUQINGLIANJIE.equals(request.getRequestTag())) {  // 请求的友情链接
			   try {
				com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
				// Missing "code" or non-JSON text fails here and is caught below; unlike the
				// contact branch, there is no progress bar or refresh to close.
				int code = jsonObject.getInteger("code");
				// On a non-10000 code the previous list and adapter stay in place.
				if (code == 10000) {
				   com.alibaba.fastjson.JSONArray array = jsonObject.getJSONArray("resultList");
				   youQingLianJieList = (ArrayList<YouQingLianJieEntity>) com.alibaba.fastjson.JSON.parseArray(array.toString(), YouQingLianJieEntity.class);
				   mYouQingLianJie = new YouQingLianJieFragmentAdapter(this,youQingLianJieList);
				   mGridView.setAdapter(mYouQingLianJie);
				}
			   } 
			  catch (Exception e) {
			    e.printStackTrace();
			    showToast(R.string.response_json_invalid);
			    }
		}
  }

	@Override
	public void onError(VolleyRequest request, VolleyError error) {
		super.onError(request, error);
		// A failed contact request also hides the progress bar and ends the refresh.
		if (Url_LINXIWENJIAO.equals(request.getRequestTag())) {
			open_account_progressbar.setVisibility(View.GONE);
			postDoRefreshComplete();
		}
	}
}
