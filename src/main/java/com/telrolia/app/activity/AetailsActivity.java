/*
 * Shows an activity screen with a picture banner, a row of tabs fetched from the server, and a
 * pull-to-refresh list paged separately per tab. onCreate sends two POST requests, one for tab
 * names and one for banner pictures, and every reply comes back to onPost, which branches on the
 * request tag. When tab names arrive, the handler runs setTabsUI, which builds per-tab item lists
 * and paging state keyed by tab id, adds the tabs and loads page 1 of the first tab. Pulling down
 * restarts the current tab at page 1, pulling up fetches its next page, and switching tabs shows
 * the cached rows.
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

public class AetailsActivity extends BaseToolbarActivity implements PullToRefreshBase.OnRefreshListener2 {
    private BannerView today_top_binnerview; //广告条
    private TodayTopNewsAdapter todayTopNewsAdapter;  //活动列表
    private PullToRefreshListView pullToRefresh_view;//下拉刷新列表
    /**
     * Server ptype values; index i matches tab position i, because tabs are added in this order.
     */
    private int[] tabIds;
    private String[] tabNames;
    /**
     * Rows loaded so far for each tab, keyed by tab id; the adapter holds the current tab's list
     * object itself.
     */
    private SparseArray<List<NewInfo>> listSparseArray;
    /**
     * Per-tab paging: "pageIndex" is the next page to request, "pageCount" the total last reported
     * by the server.
     */
    private SparseArray<Map<String,Integer>> paramSparseArray;
    private int pageSize=0;
    private int currTabId;//最上面一栏的
    private TabLayout tabLayout;
    private static final String Url_AetailsTabName="tabname";//最上面一栏的
    private static final String Url_HomeNews="activityList";
    private static final String Url_PICLIST="activity";
    @Override
    public int getLayoutResId() {
        return R.layout.activity_aetails;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSize=10;
        setHeadViewTitle("活动专区");
        mHeadLeftView.setImageResource(R.drawable.icon_back_default);
        mHeadLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AetailsActivity.this.finish();
            }
        });
        // Tab names and banner load in parallel; list loading cannot start until tab names arrive.
        loadNewsTabName();
        getCarouselPic();
    }
    @Override
    public void findViews() {
        tabLayout=(TabLayout)findViewById(R.id.tabLayout);
        today_top_binnerview=(BannerView)findViewById(R.id.today_top_binnerview);
        pullToRefresh_view=(PullToRefreshListView)findViewById(R.id.pullToRefresh_view);
    }

    @Override
    public void setListener() {
    }
/**
 * Every tab starts with an empty list and pageIndex 1, pageCount 1, so the first loadRemoteData
 * passes both checks.
 */
private void setTabsUI(){
    listSparseArray=new SparseArray<List<NewInfo>>();
    for (int i=0;i<tabIds.length;i++){
        List<NewInfo> list=new ArrayList<NewInfo>();
        listSparseArray.put(tabIds[i],list);
    }
    paramSparseArray=new SparseArray<Map<String,Integer>>();
    for (int i=0;i<tabIds.length;i++){
        Map<String,Integer> map=new HashMap<String, Integer>();
        map.put("pageIndex",1);
        map.put("pageCount",1);
        paramSparseArray.put(tabIds[i],map);
    }
    int initIndex=0;
    currTabId=tabIds[initIndex];
    for(int i=0;i<tabNames.length;i++){
        TabLayout.Tab tab = tabLayout.newTab().setText(tabNames[i]);
        Log.i("215018=====>","tab1"+tab);
        tabLayout.addTab(tab);
        if(i==initIndex){
            tab.select();
        }
    }
    // The listener is attached after the initial select, so that select does not trigger a load;
    // the loadRemoteData call at the end does.
    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Log.i("215018====>","onTabSelected position="+tab.getPosition());
            currTabId=tabIds[tab.getPosition()];
            // Shows cached rows at once; loadRemoteData(true) fetches only while the tab is still
            // at page 1, e.g. at pageIndex 3 it just ends the spinner.
            refreshData();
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
    todayTopNewsAdapter=new TodayTopNewsAdapter(this);
    // Binding the same list object lets later addAll calls plus notifyDataSetChanged show new
    // rows.
    todayTopNewsAdapter.setData(listSparseArray.get(currTabId));
    pullToRefresh_view.setAdapter(todayTopNewsAdapter);
    todayTopNewsAdapter.notifyDataSetChanged();
    loadRemoteData(true);
}
    private  void loadRemoteData(boolean isRefresh){
        // Returns before tab names have arrived; this path does not end the spinner.
        if(tabIds==null || tabIds.length==0){//还没有初始化
            return;
        }
        int pageIndex=paramSparseArray.get(currTabId).get("pageIndex");
        int totalPageCount=paramSparseArray.get(currTabId).get("pageCount");
        Log.i("215018======>","@@ onPullDownToRefresh pageIndex="+pageIndex+", totalPageCount="+totalPageCount);
        // With isRefresh true, a tab that already holds pages is not reloaded.
        if(isRefresh && pageIndex>1){
            postDoRefreshComplete();
            return;
        }
        // Example: pageCount 2 after two pages leaves pageIndex 3, so further pulls stop here.
        if(pageIndex>totalPageCount){//无需继续加载
            postDoRefreshComplete();
            return;
        }
        LinkedHashMap<String,String> params=new LinkedHashMap<String, String>();
        Log.i("215018=====>","currTabId"+""+currTabId);
        params.put("ptype",""+currTabId);
        params.put("pageSize",""+pageSize);
        params.put("pageIndex",""+pageIndex);
        // The tab id and page go into the tag so the response is stored under the tab that asked,
        // even if the user has switched tabs meanwhile.
        requestPostHttp(Request.Method.POST,Urls.getUrlHomeAdv(),"activityList_"+currTabId+"_"+pageIndex,params,this,false);
    }
    /**
     * Ends the spinner one second later on the list view's queue; the skip paths above, each list
     * reply and each error call it.
     */
    private void postDoRefreshComplete() {
        pullToRefresh_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefresh_view.onRefreshComplete();
            }
        }, 1000);
    }
 /**
  * Rebinds the adapter to the selected tab's list, used after tab switches, clears and appended
  * pages.
  */
 public void refreshData(){
     Log.i("215018======>","listSparseArray.get(currTabId)===>"+String.valueOf(listSparseArray.get(currTabId)));
     todayTopNewsAdapter.setData(listSparseArray.get(currTabId));
     todayTopNewsAdapter.notifyDataSetChanged();
 }
/**
 * Message 1 runs setTabsUI on the handler's looper once onPost has filled tabIds and tabNames.
 */
Handler handler=new Handler(){
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                setTabsUI();
                break;
        }
    }
};
 /**
  * The tag routes the reply to the tab-name branch of onPost; no parameters are sent.
  */
 private  void loadNewsTabName(){
     requestPostHttp(Request.Method.POST, Urls.getUrlTabname(), Url_AetailsTabName,null, this,
             false);
 }
    public void getCarouselPic(){//广告
        requestPostHttp(Request.Method.POST, Urls.getUrlPiclist(), Url_PICLIST,null, this,
                false);
    }
    /**
     * Dispatches on the request tag: tab names, banner pictures, or a list page tagged
     * "activityList_<tabId>_<page>".
     */
    @Override
    public void onPost(VolleyRequest request, String result) {
        super.onPost(request, result);
        if(Url_AetailsTabName.equals(request.getRequestTag())){//tabname
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getInteger("code");
                // Only code 10000 is processed; any other code is ignored here without a message.
                if (code == 10000) {
                    JSONArray jsonArray = jsonObject.getJSONArray("resultList");
                    // A missing or empty resultList leaves tabIds null, so no list page is ever
                    // requested.
                    if (jsonArray != null && jsonArray.size() > 0) {
                        tabNames=new String[jsonArray.size()];
                        tabIds=new int[jsonArray.size()];
                        for( int i=0;i<jsonArray.size();i++){
                            JSONObject itemObject = jsonArray.getJSONObject(i);
                            String  ptypename=itemObject.getString("ptypename");
                            int ptype=itemObject.getIntValue("ptype");
                            Log.i("215018======>","ptypename"+ptypename);
                            tabNames[i]=ptypename;
                            tabIds[i]=ptype;
                        }
                        // Sent only after both arrays are fully filled, so setTabsUI sees matching
                        // lengths.
                        handler.sendEmptyMessage(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
            }
        }else if(Url_PICLIST.equals(request.getRequestTag())){//广告条
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getInteger("code");
                // Any other code leaves the banner unchanged.
                if (code == 10000) {
                    JSONArray jsonArray= jsonObject.getJSONArray("resultList");
                    ArrayList<CarouselPic> carouselPicsList;
                    carouselPicsList=(ArrayList<CarouselPic>) JSON.parseArray(jsonArray.toString(),CarouselPic.class);
                    Log.i("215018======>","广告条数 "+carouselPicsList.toString());
                    today_top_binnerview.setPicUrls(carouselPicsList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
            }
        }else if (request.getRequestTag()!=null && request.getRequestTag().startsWith("activityList_")){//分页面
            try{
                // Recovers the tab id and page from the tag, e.g. "activityList_7_1" gives 7 and 1.
                String[] snapTag=request.getRequestTag().substring(("activityList_").length()).split("_");

                  int snapTabId=Integer.valueOf(snapTag[0]);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getInteger("code");
                Log.i("215018======>","pageIndex===>");
                // Returning inside try still runs the finally block, so the spinner ends.
                if(code != 10000){
                    showToast(R.string.response_invalid);
                    return;
                }
                JSONObject data_json = jsonObject
                        .getJSONObject("resultObject");
                JSONArray jsonArray =data_json.getJSONArray("dataList");
                List<NewInfo> newInfos = null;
                newInfos = JSON.parseArray(jsonArray.toString(), NewInfo.class);
                // An empty page leaves pageIndex unchanged, so the next pull asks for the same
                // page again.
                if (newInfos == null|| newInfos.size() == 0) {
                    return;
                }
                // A reply for a page other than the next one (a twin request's reply came first, or a
                // pull down started the tab over) is dropped, so no rows are added twice.
                if (Integer.parseInt(snapTag[1]) != paramSparseArray.get(snapTabId).get("pageIndex")) {
                    return;
                }
                // Rows go to the requesting tab even if another tab is now shown; only the shown
                // tab is redrawn.
                List<NewInfo> cacheList=listSparseArray.get(snapTabId);
                cacheList.addAll(newInfos);
                if(snapTabId==currTabId){
                    refreshData();
                }
                // Example: page 1 arrives with pageCount 2, giving pageIndex 2, pageCount 2; page
                // 2 then gives pageIndex 3, which loadRemoteData treats as the end.
                int pageIndex=paramSparseArray.get(snapTabId).get("pageIndex");
                //下一页面
                paramSparseArray.get(snapTabId).put("pageIndex",pageIndex+1);
                int totalPageCount=data_json.getInteger("pageCount");
                paramSparseArray.get(snapTabId).put("pageCount",totalPageCount);

            }catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
            }finally {
                // Runs on success, on the early returns and after exceptions alike.
                postDoRefreshComplete();
            }
        }
    }
    @Override
    public void onError(VolleyRequest request, VolleyError error) {
        super.onError(request, error);
        // A failed request ends the spinner too.
        postDoRefreshComplete();
    }
    /**
     * 向下拉加载数据
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clears the list in place because the adapter holds this same object, then resets paging
        // so the load below passes both checks; replies still pending for later pages then fail
        // the page check in onPost and are dropped.
        listSparseArray.get(currTabId).clear();
        refreshData();
        paramSparseArray.get(currTabId).put("pageIndex", 1);
        paramSparseArray.get(currTabId).put("pageCount", 1);
        //强制加载
        loadRemoteData(false);
    }

    /**
     * 往上拉加载数据
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With isRefresh false the only stop is pageIndex exceeding pageCount.
        loadRemoteData(false);
    }
}
