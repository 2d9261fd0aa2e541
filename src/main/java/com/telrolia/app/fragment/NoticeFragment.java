/*
 * Shows paged notice lists in one tab per exchange, optionally filtered by a notice type chosen
 * from a popup menu. A first onRefresh requests the types, whose reply builds the menu and
 * requests the exchange list; that reply fills tabNames and tabIds and, through the Handler, runs
 * setTabsUI, which builds a cached list and page counters per tab id and loads the first tab.
 * loadRemoteData requests a page for currTabId, and onPost appends it to the asking tab's cache
 * and advances that tab's counters. Tab switches, type changes and pulls all go through
 * loadRemoteData, whose counters decide whether a request is sent.
 */
package com.telrolia.app.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrolia.android.R;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.adapter.NoticeAdapter;
import com.telrolia.app.base.activity.BaseFragment;
import com.telrolia.app.config.Urls;
import com.telrolia.app.entity.NoticeEntity;
import com.telrolia.app.entity.NoticeTypeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NoticeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    private final static String TAG = "NoticeFragment";

    /** 获取公告分类 */
    private final static String Url_GetNoticeType = Urls.Url_GetNoticeType;
    /** 获取公告的tab名称与分类 */
    private final static String Url_GetSiteExchangeList = Urls.Url_GetSiteExchangeList;
    /** 获取公告列表 */
    private final static String Url_GetNoticeList = Urls.Url_GetNoticeList;

    private TabLayout tabLayout;
    private PullToRefreshListView pullToRefresh_view;
    private NoticeAdapter adapter;
    private TextView headRightTextView;

    /** 公告分类 */
    private List<NoticeTypeEntity> noticeTypeList;
    /** 当前公告分类 */
    private NoticeTypeEntity currNoticeType;
    /**
     * Parallel arrays indexed by tab position: tabNames holds each exchange's ename and tabIds its
     * ecode as an int, or -1 when ecode is empty; tabIds stays null until the exchange list has
     * been parsed.
     */
    private String[] tabNames;
    private int[] tabIds;
    /**
     * Tab id of the selected tab; it is the key into both SparseArrays and the ecode sent with
     * each list request.
     */
    private int currTabId;
    /**
     * Built once the types arrive; until then a click on the header text does nothing.
     */
    private PopupMenu popup;

    /** 每页条目数 */
    private int pageSize = 20;

    /** key=tabId, value=List<NoticeEntity> */
    private SparseArray<List<NoticeEntity>> listSparseArray;
    /** key=tabId, value=<"pageIndex",pageIndex>、<"pageCount",pageCount> */
    private SparseArray<Map<String, Integer>> paramSparseArray;

    /**
     * Message 1 is sent once the exchange list is parsed; handling it on this Handler's looper
     * runs setTabsUI, which works on the tab and list views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setTabsUI();
                    break;
            }
        };
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_notice_project;
    }

    @Override
    public void findViews() {
        tabLayout = (TabLayout) mRootView.findViewById(R.id.tabLayout);
        pullToRefresh_view = (PullToRefreshListView) mRootView.findViewById(R.id.pullToRefresh_view);
        headRightTextView = getHeadRightTextView();
        // The header text opens the type menu, so it is shown and made clickable here.
        headRightTextView.setVisibility(View.VISIBLE);
        headRightTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == headRightTextView && popup != null) {
            popup.show();
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public void businessLogic() {
    }

    @Override
    public void onRefresh() {
        // tabIds stays null until both the type list and the exchange list have arrived, so a
        // refresh before then, or after an empty type reply, starts the chain again; once tabs
        // exist this does nothing.
        if (tabIds == null) {
            loadNoticeTypes();
        }
    }

    /** 弹出式菜单，显示公告分类 */
    private void createTypeMenu() {
        // Menu item ids are the list index plus one, with the index as order, so type 0 has id 1;
        // the click listener maps an id back the same way.
        popup = new PopupMenu(getContext(), headRightTextView);
        Menu menu = popup.getMenu();
        for (int i = 0; i < noticeTypeList.size(); i++) {
            menu.add(Menu.NONE, i + 1, i, noticeTypeList.get(i).getPtypename());
        }

        setTypeText();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                for (int i = 0; i < noticeTypeList.size(); i++) {
                    if (item.getItemId() == i + 1) {
                        currNoticeType = noticeTypeList.get(i);
                        setTypeText();
                        // Before the tabs are set up there is nothing to reset; setTabsUI then
                        // loads the first tab with the chosen type.
                        if (listSparseArray != null) {
                            clearData();
                            loadRemoteData(true);
                        }
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * The header shows the chosen type name, or the default label when no type filter is active.
     */
    private void setTypeText() {
        if (currNoticeType != null) {
            headRightTextView.setText(currNoticeType.getPtypename());
        } else {
            headRightTextView.setText("公告分类");
        }
    }

    /**
     * A type change affects every tab, so each tab's cached list is emptied and its counters reset
     * to page 1 of 1; refreshData then shows the current tab's empty list. Needs setTabsUI to have
     * built both SparseArrays.
     */
    private void clearData() {
        for (int i = 0; i < tabIds.length; i++) {
            List<NoticeEntity> list = listSparseArray.get(tabIds[i]);
            list.clear();
        }
        for (int i = 0; i < tabIds.length; i++) {
            Map<String, Integer> map = paramSparseArray.get(tabIds[i]);
            map.put("pageIndex", 1);
            map.put("pageCount", 1);
        }
        refreshData();
    }

    private void setTabsUI() {
        // An empty exchange list sets up no tabs; loadRemoteData and a chosen type then load
        // nothing.
        if (tabIds.length == 0) {
            return;
        }
        // A fresh cache per tab id: an empty list and counters at page 1 of 1; tabs with the same
        // ecode share one entry, as the later put replaces the earlier.
        listSparseArray = new SparseArray<List<NoticeEntity>>();
        paramSparseArray = new SparseArray<Map<String, Integer>>();
        for (int i = 0; i < tabIds.length; i++) {
            List<NoticeEntity> list = new ArrayList<NoticeEntity>();
            listSparseArray.put(tabIds[i], list);

            Map<String, Integer> map = new HashMap<String, Integer>();
            map.put("pageIndex", 1);
            map.put("pageCount", 1);// 默认总页数为1，请求到数据后再更改
            paramSparseArray.put(tabIds[i], map);
        }

        currTabId = tabIds[0];

        // The tabs are added before the listener is set, so selecting tab 0 here triggers no load;
        // the loadRemoteData call at the end does that.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabIds.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setText(tabNames[i]);
            tabLayout.addTab(tab);
            if (i == 0)
                tab.select();
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG, "@@ onTabSelected position=" + tab.getPosition());
                currTabId = tabIds[tab.getPosition()];
                // Selecting the first tab also drops the type filter, which applies to every
                // tab, so every tab's cache is reset as when a type is chosen, and tab 0 is
                // reloaded from page 1. loadRemoteData(false) is used here because the
                // first-page-only guard would otherwise block nothing after the reset anyway.
                if (tab.getPosition() == 0) {
                    currNoticeType = null;
                    setTypeText();
                    clearData();
                    loadRemoteData(false);
                } else {
                    // Another tab keeps its cache until the type filter changes. With true, a tab
                    // that already has page 1 only ends the refresh and does not reload.
                    refreshData();
                    loadRemoteData(true);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The pull listener is set only now, after the caches exist, because onPullDownToRefresh
        // reads them without a null check.
        pullToRefresh_view.setOnRefreshListener(this);
        adapter = new NoticeAdapter(getContext());
        adapter.setData(listSparseArray.get(currTabId));
        pullToRefresh_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        /** 加载默认选中的第一个tab的数据 */
        loadRemoteData(true);
    }

    /**
     * Points the adapter at the current tab's cached list and redraws; it needs setTabsUI to have
     * created the adapter and caches.
     */
    public void refreshData() {
        adapter.setData(listSparseArray.get(currTabId));
        adapter.notifyDataSetChanged();
    }

    /**
     * @param onlyLoadFirstPage
     *            true-只加载第一页数据，false-加载下一页数据
     */
    public void loadRemoteData(boolean onlyLoadFirstPage) {
        if (tabIds == null || tabIds.length == 0) {
            return;
        }
        // Example: a tab whose first page reported pageCount 3 has pageIndex 2; with
        // onlyLoadFirstPage true this only ends the refresh, with false it requests page 2, and
        // once pageIndex reaches 4 no request is sent.
        int pageIndex = paramSparseArray.get(currTabId).get("pageIndex");
        int totalPageCount = paramSparseArray.get(currTabId).get("pageCount");
        Log.i(TAG, "@@ onPullDownToRefresh pageIndex=" + pageIndex + ", totalPageCount=" + totalPageCount);
        if (onlyLoadFirstPage && pageIndex > 1) {
            postDoRefreshComplete();
            return;
        }
        // A pageIndex past the known page count means every page is loaded, but the refresh
        // indicator still has to be closed.
        if (pageIndex > totalPageCount) {
            postDoRefreshComplete();
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageIndex + "");
        // A tab built from an empty ecode has id -1 and sends an empty ecode; with no type chosen
        // ptype is sent empty.
        params.put("ecode", currTabId < 0 ? "" : ("" + currTabId));
        params.put("ptype", (currNoticeType != null) ? (currNoticeType.getPtype() + "") : "");

        // The tag records the type and tab at request time, e.g. no type and tab 3 gives
        // Url_GetNoticeList + "_@_3", so onPost can file the reply under the right tab and drop it
        // if the type changed.
        requestHttpPost(Request.Method.POST, Url_GetNoticeList, Url_GetNoticeList + "_"
                + (currNoticeType != null ? currNoticeType.getPtype() : "@") + "_" + currTabId, params, this, false);
    }

    private void loadNoticeTypes() {
        requestHttpPost(Request.Method.POST, Url_GetNoticeType, Url_GetNoticeType, null, this, false);
    }

    private void loadTabNames() {
        requestHttpPost(Request.Method.POST, Url_GetSiteExchangeList, Url_GetSiteExchangeList, null, this, false);
    }

    @Override
    public void onPost(VolleyRequest request, String result) {
        super.onPost(request, result);
        // Replies are told apart by request tag; list replies carry a suffix, so they are matched
        // by prefix.
        if (Url_GetNoticeType.equals(request.getRequestTag())) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getInteger("code");
                if (code == 10000) {
                    JSONArray array = jsonObject.getJSONArray("resultList");
                    noticeTypeList = JSON.parseArray(array.toString(), NoticeTypeEntity.class);
                    // Only code 10000 with a non-empty type list continues the chain; otherwise no
                    // tabs are built and tabIds stays null.
                    if (noticeTypeList != null && !noticeTypeList.isEmpty()) {
                        currNoticeType = null;
                        createTypeMenu();
                        loadTabNames();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
            }
        } else if (Url_GetSiteExchangeList.equals(request.getRequestTag())) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getInteger("code");
                if (code == 10000) {
                    JSONArray array = jsonObject.getJSONArray("resultList");
                    tabNames = new String[array.size()];
                    tabIds = new int[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject exchange = array.getJSONObject(i);
                        String ename = exchange.getString("ename");
                        String ecode = exchange.getString("ecode");
                        // An empty ecode becomes tab id -1; a non-numeric one throws and ends in
                        // the invalid-response toast without sending message 1.
                        int tabId = -1;
                        if (!TextUtils.isEmpty(ecode)) {
                            tabId = Integer.valueOf(ecode);
                        }
                        tabNames[i] = ename;
                        tabIds[i] = tabId;
                    }

                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                showToast(R.string.response_json_invalid);
            }
        } else if (request.getRequestTag() != null && request
            .getRequestTag().startsWith(Url_GetNoticeList + "_")) {
            try {
                // Example: suffix "@_3" gives snapType "@" and snapTabId 3; the type is cut at the
                // first underscore and the tab id is the rest, so "-1" parses too.
                String typeAndTab = request.getRequestTag().substring((Url_GetNoticeList + "_").length());
                String snapType = typeAndTab.substring(0, typeAndTab.indexOf("_"));
                // Stale results are discarded when the type changed while the request was in
                // flight, including a type dropped since; "@" stands for no type, as in the tag.
                if (!snapType.equals(currNoticeType != null ? currNoticeType.getPtype() : "@")) {
                    // 类型已经变化，则舍弃加载结果
                    return;
                }
                final int snapTabId = Integer.valueOf(typeAndTab.substring(typeAndTab.indexOf("_") + 1));

                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getInteger("code");
                if (code == 10000) {
                    JSONObject resultObject = jsonObject.getJSONObject("resultObject");
                    JSONArray array = resultObject.getJSONArray("dataList");
                    List<NoticeEntity> notices = JSON
                        .parseArray(array.toString(), NoticeEntity.class);
                    // An empty page changes nothing: the counters stay as they were, so the next
                    // load asks for the same page again.
                    if (notices != null && notices.size() != 0) {
                        // The page goes to the tab that asked, not the one shown, so a tab
                        // switched away from still gets its data.
                        List<NoticeEntity> cacheList = listSparseArray.get(snapTabId);
                        cacheList.addAll(notices);

                        if (snapTabId == currTabId) {
                            // 如果加载完成后，currTabId有所改动，则不用更新数据显示
                            refreshData();
                        }

                        // After a page arrives its index moves on by one and the server's
                        // pageCount replaces the default of 1, which lets pull-up load further
                        // pages.
                        int pageIndex = paramSparseArray.get(snapTabId).get("pageIndex");
                        paramSparseArray.get(snapTabId).put("pageIndex", pageIndex + 1);
                        int totalPageCount = resultObject.getInteger("pageCount");
                        paramSparseArray.get(snapTabId).put("pageCount", totalPageCount);
                    }
                } else {
                    showToast(R.string.response_invalid);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
            } finally {
                // Runs for every list reply that reaches this branch, including a stale one
                // dropped by the return above, an error code or a parse failure.
                postDoRefreshComplete();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down drops only the current tab's pages and restarts it at page 1 of 1, then loads
        // that page.
        listSparseArray.get(currTabId).clear();
        paramSparseArray.get(currTabId).put("pageIndex", 1);
        paramSparseArray.get(currTabId).put("pageCount", 1);
        refreshData();
        loadRemoteData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the next page; loadRemoteData just ends the refresh when every page is
        // loaded.
        loadRemoteData(false);
    }

    /**
     * The indicator closes one second later rather than at once; it is used both after a reply and
     * when no request is needed.
     */
    private void postDoRefreshComplete() {
        pullToRefresh_view.postDelayed(new Runnable() {
            public void run() {
                pullToRefresh_view.onRefreshComplete();
            }
        }, 1000);
    }
}
