package com.telrolia.app.fragment;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telrolia.android.R;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.activity.AetailsActivity;
import com.telrolia.app.activity.CalendarCardActivity;
import com.telrolia.app.activity.ChatroomListActivity;
import com.telrolia.app.activity.DataCenterMainActivity;
import com.telrolia.app.activity.OpenAccountWenJiaoSuoActivity;
import com.telrolia.app.activity.ServiceCenterActivity;
import com.telrolia.app.activity.TodayTopActivity;
import com.telrolia.app.adapter.BacklogFragmentAdapter;
import com.telrolia.app.adapter.HouseTodayListAdapter;
import com.telrolia.app.base.activity.BaseFragment;
import com.telrolia.app.calendar2.CalendarView;
import com.telrolia.app.config.Urls;
import com.telrolia.app.customview.BannerView;
import com.telrolia.app.customview.HomBlockView;
import com.telrolia.app.entity.CarouselPic;
import com.telrolia.app.entity.HomBlockInfo;
import com.telrolia.app.entity.NewInfo;
import com.telrolia.app.entity.TopEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 首页 (tab 0): banner, the home blocks that open the feature screens, the top exchange quotes and
 * the paged home news. The news list carries the rest as its header, so the whole page scrolls as
 * one and reaching the last news row loads the next page.
 */
public class HouseProjectFragment extends BaseFragment {

    private static final String TAG = "HouseProjectFragment";

    private static final String REQUEST_POST_ADVERT = "postHomeAdvert";
    private static final String REQUEST_POST_HOME_BLOCK = "postHomeBlock";
    private static final String REQUEST_POST_HOME_TOP = "postHomeTop";
    /**
     * The page index is appended ("postHomeNew_2"), so a reply is stored as the page it asked for.
     */
    private static final String REQUEST_POST_HOME_NEW = "postHomeNew";

    /**
     * Four blocks to a row, so eight blocks make two rows.
     */
    private static final int BLOCK_COLUMNS = 4;
    /**
     * Three quotes to a row; e.g. five quotes give one row of three and one of two, with all cells
     * the same width.
     */
    private static final int QUOTATION_COLUMNS = 3;

    private ListView mNewsListView;
    private BannerView mBannerView;
    private LinearLayout mBlockLayout;
    private LinearLayout mQuotationLayout;

    private BacklogFragmentAdapter mQuotationAdapter;
    private HouseTodayListAdapter mNewsAdapter;
    private ArrayList<NewInfo> mNewsList = new ArrayList<NewInfo>();

    /**
     * Rows per news page, sent as pageSize.
     */
    private int mPageSize = 10;
    /** Next news page to ask for, and the page count of the last reply. */
    private int mPageIndex = 1;
    private int mPageCount = 1;
    /**
     * Set when a news request goes out and cleared on its reply or error, so scrolling asks for
     * only one page at a time.
     */
    private boolean mNewsLoading;

    /**
     * Quote refresh schedule: on until setTime(..., false); each quote reply arms the next
     * refresh mReferTime ms later, and setTime replaces any pending one.
     */
    private boolean mAutoRefer = true;
    /**
     * Milliseconds between quote refreshes (6000 = 6 s) until setTime changes it.
     */
    private int mReferTime = 6000;
    /**
     * Created with the fragment, so refreshes run on that thread's looper.
     */
    private Handler mHandler = new Handler();
    private Runnable mReferTopRunnable = new Runnable() {
        @Override
        public void run() {
            // This only sends the request; the next refresh is armed only by a reply with code
            // 10000, so any other outcome ends the cycle until a new quote request succeeds.
            getHomeTop();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_house_project;
    }

    @Override
    public void findViews() {
        mNewsListView = (ListView) mRootView.findViewById(R.id.house_project_listview);
        // Inflated with the list as parent but not attached to it, so the header's layout params
        // come from the list.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_house_project_header,
                mNewsListView, false);
        mBannerView = (BannerView) header.findViewById(R.id.house_project_bannerview);
        mBlockLayout = (LinearLayout) header.findViewById(R.id.house_project_block_layout);
        mQuotationLayout = (LinearLayout) header.findViewById(R.id.house_project_quotation_layout);
        // The header is added before the adapter is set.
        mNewsListView.addHeaderView(header);
        mNewsAdapter = new HouseTodayListAdapter(getActivity(), mNewsList);
        mNewsListView.setAdapter(mNewsAdapter);
    }

    @Override
    public void setListener() {
        mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last news row is on screen: ask for the next page, one request at a time and
                // none past the last page.
                if (mNewsList.size() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Example: with pageCount 3, loading page 3 sets mPageIndex to 4, and no
                    // further page is requested.
                    if (!mNewsLoading && mPageIndex <= mPageCount) {
                        getHomeNew(mPageIndex);
                    }
                }
            }
        });
    }

    @Override
    public void businessLogic() {
        loadData();
    }

    /**
     * AppMainActivity calls this each time tab 0 is shown, the first time right after adding the
     * fragment and before its views exist; that first load is left to businessLogic.
     */
    @Override
    public void onRefresh() {
        if (mRootView == null) {
            return;
        }
        loadData();
    }

    private void loadData() {
        getAdvert();
        getHomeBlock();
        getHomeTop();
        // Page 1 clears the rows when it arrives, so a refresh starts paging over.
        getHomeNew(1);
    }

    private void getAdvert() {
        requestHttpPost(Request.Method.POST, Urls.getAdvertUrl(), REQUEST_POST_ADVERT, null, this, false);
    }

    private void getHomeBlock() {
        requestHttpPost(Request.Method.POST, Urls.getHomeBlock(), REQUEST_POST_HOME_BLOCK, null, this, false);
    }

    private void getHomeTop() {
        requestHttpPost(Request.Method.POST, Urls.getHomeTop(), REQUEST_POST_HOME_TOP, null, this, false);
    }

    private void getHomeNew(int pageIndex) {
        // Cleared again in onPost or onError for any news tag.
        mNewsLoading = true;
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("pageSize", mPageSize + "");
        params.put("pageIndex", pageIndex + "");
        // The page travels in the tag, e.g. postHomeNew_3, so each reply is applied as the page it
        // asked for, even one that arrives after a later request.
        requestHttpPost(Request.Method.POST, Urls.getHomeNew(), REQUEST_POST_HOME_NEW + "_" + pageIndex, params,
                this, false);
    }

    @Override
    public void onPost(VolleyRequest request, String result) {
        super.onPost(request, result);
        String tag = request.getRequestTag();
        if (REQUEST_POST_ADVERT.equals(tag)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getInteger("code");
                // Only code 10000 is acted on; any other code leaves the banner unchanged and
                // shows no toast.
                if (code == 10000) {
                    JSONArray array = jsonObject.getJSONArray("resultList");
                    ArrayList<CarouselPic> list = (ArrayList<CarouselPic>) JSON.parseArray(array.toString(), CarouselPic.class);
                    mBannerView.setPicUrls(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
            }
        } else if (REQUEST_POST_HOME_BLOCK.equals(tag)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getInteger("code");
                if (code == 10000) {
                    JSONArray array = jsonObject.getJSONArray("resultList");
                    ArrayList<HomBlockInfo> list = (ArrayList<HomBlockInfo>) JSON.parseArray(array.toString(), HomBlockInfo.class);
                    showBlocks(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
            }
        } else if (REQUEST_POST_HOME_TOP.equals(tag)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getInteger("code");
                if (code == 10000) {
                    JSONArray array = jsonObject.getJSONArray("resultList");
                    ArrayList<TopEntity> list = (ArrayList<TopEntity>) JSON.parseArray(array.toString(), TopEntity.class);
                    Log.e(TAG, "onPost HomeTop = " + list.toString());
                    showQuotations(list);
                    // Each quote reply with code 10000 arms the next refresh, replacing any
                    // pending one.
                    startAutoReferTop(mReferTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
            }
        } else if (tag != null && tag.startsWith(REQUEST_POST_HOME_NEW + "_")) {
            try {
                // Reads the page back from the tag: postHomeNew_2 gives 2.
                int pageIndex = Integer.valueOf(tag.substring((REQUEST_POST_HOME_NEW + "_").length()));
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getInteger("code");
                // The return still runs the finally below, so mNewsLoading is cleared.
                if (code != 10000) {
                    showToast(R.string.response_invalid);
                    return;
                }
                JSONObject resultObject = jsonObject.getJSONObject("resultObject");
                JSONArray array = resultObject.getJSONArray("dataList");
                ArrayList<NewInfo> list = (ArrayList<NewInfo>) JSON.parseArray(array.toString(), NewInfo.class);
                // Page 1 (first load or refresh) replaces the rows; later pages are appended.
                if (pageIndex == 1) {
                    mNewsList.clear();
                }
                mNewsList.addAll(list);
                mNewsAdapter.notifyDataSetChanged();
                // The next page follows the page of this reply, not the current mPageIndex, so a
                // page 1 reply resets paging to 2.
                mPageIndex = pageIndex + 1;
                mPageCount = resultObject.getInteger("pageCount");
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
            } finally {
                // Cleared on every outcome, so one bad reply cannot block later pages.
                mNewsLoading = false;
            }
        }
    }

    @Override
    public void onError(VolleyRequest request, VolleyError error) {
        super.onError(request, error);
        String tag = request.getRequestTag();
        // A failed news request leaves mPageIndex unchanged, so the next scroll to the end asks
        // for the same page again.
        if (tag != null && tag.startsWith(REQUEST_POST_HOME_NEW + "_")) {
            mNewsLoading = false;
        }
    }

    /**
     * One HomBlockView per block, BLOCK_COLUMNS to a row; a block opens the screen of its position.
     */
    private void showBlocks(ArrayList<HomBlockInfo> list) {
        // Cleared first, so a refresh replaces the blocks instead of adding more.
        mBlockLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            HomBlockView blockView = new HomBlockView(getActivity());
            blockView.setmHomBlockInfo(list.get(i));
            final int position = i;
            blockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBlock(position);
                }
            });
            addToGrid(mBlockLayout, blockView, i, BLOCK_COLUMNS);
        }
    }

    /**
     * The home blocks open the screens below by their position in the homeBlock reply, which the
     * server sends in this order; a block past the eighth opens nothing.
     */
    private void openBlock(int position) {
        Intent intent = null;
        switch (position) {
            case 0: // 今日头条
                intent = new Intent(getActivity(), TodayTopActivity.class);
                break;
            case 1: // 活动专区
                intent = new Intent(getActivity(), AetailsActivity.class);
                break;
            case 2: // 数据中心
                intent = new Intent(getActivity(), DataCenterMainActivity.class);
                break;
            case 3: // 申购日历
                intent = new Intent(getActivity(), CalendarCardActivity.class);
                // type tells CalendarCardActivity which calendar to show; cases 3 and 4 differ
                // only in this extra.
                intent.putExtra("type", CalendarView.Calendar_Type_Shengou);
                break;
            case 4: // 托管日历
                intent = new Intent(getActivity(), CalendarCardActivity.class);
                intent.putExtra("type", CalendarView.Calendar_Type_Tuoguan);
                break;
            case 5: // 服务中心
                intent = new Intent(getActivity(), ServiceCenterActivity.class);
                break;
            case 6: // 在线开户
                intent = new Intent(getActivity(), OpenAccountWenJiaoSuoActivity.class);
                break;
            case 7: // 在线交流
                intent = new Intent(getActivity(), ChatroomListActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The quotes use the live quotes adapter's rows (QuotationView, a tap opens the quote page),
     * QUOTATION_COLUMNS to a row.
     */
    private void showQuotations(ArrayList<TopEntity> list) {
        // The adapter is created once and refilled afterwards; its rows are drawn here through
        // getView, not by a list.
        if (mQuotationAdapter == null) {
            mQuotationAdapter = new BacklogFragmentAdapter(getActivity(), list);
        } else {
            mQuotationAdapter.setTopEntity(list);
        }
        mQuotationLayout.removeAllViews();
        for (int i = 0; i < mQuotationAdapter.getCount(); i++) {
            // convertView is null, so every row view is new; the old ones were just removed.
            addToGrid(mQuotationLayout, mQuotationAdapter.getView(i, null, mQuotationLayout), i, QUOTATION_COLUMNS);
        }
    }

    /**
     * Adds child number index to the vertical grid layout, starting a new row every columns
     * children; the cells of a row share its width equally.
     */
    private void addToGrid(LinearLayout grid, View child, int index, int columns) {
        LinearLayout row;
        // Children must arrive in index order from 0 on an empty grid; with 4 columns, indices 0,
        // 4 and 8 start rows and index 5 joins the row started at 4.
        if (index % columns == 0) {
            row = new LinearLayout(getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // A short last row keeps the cell width of the full rows.
            row.setWeightSum(columns);
            grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            row = (LinearLayout) grid.getChildAt(grid.getChildCount() - 1);
        }
        // Width 0 with weight 1 gives each cell 1/columns of the row.
        row.addView(child, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void startAutoReferTop(int time) {
        // Any pending refresh is dropped first, so at most one is ever queued.
        mHandler.removeCallbacks(mReferTopRunnable);
        if (mAutoRefer) {
            mHandler.postDelayed(mReferTopRunnable, time);
        }
    }

    /**
     * Turns the quote refresh on (next refresh in time ms, then every time ms) or off.
     */
    @Override
    public void setTime(int time, boolean autoRefer) {
        super.setTime(time, autoRefer);
        mAutoRefer = autoRefer;
        if (autoRefer) {
            // When turning the refresh off, time is not stored and only the pending refresh is
            // removed.
            mReferTime = time;
        }
        startAutoReferTop(time);
    }
}
