/*
 * A fragment page that shows one notice category's announcements in a ListView. getInstance
 * creates it with a bundle that holds the header under "Notic" and the code under "code", and
 * passes the page to a shared PagerSlidingTabStrip as its tab-click listener. initView and
 * businessLogic post fetches. pagerSledingClick also fetches when the clicked header's name
 * matches this page's. onPost parses the reply into noticeArray and messages mHandler, which wraps
 * that list in a new adapter on the ListView.
 */
package com.telrolia.app.customview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.telrolia.app.entity.NoticeEntity;
import com.telrolia.app.entity.NoticeHeaderEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class YBK58FragmentContent extends BaseFragment implements PagerSlidingTabStrip.IPagerSlidingClick {


    /**
     * This page's own header, the one it was created with.
     */
    private NoticeHeaderEntity mNoticeHeaderEntity;
    private NoticeHeaderEntity test;
    /**
     * Static, so it holds the bundle of the most recently created page and is shared by every
     * instance; each page reads its own values through getArguments instead.
     */
    private static Bundle mBundle;
    public static final int SET_NEWSLIST = 0;
    private ArrayList<NoticeEntity> noticeArray;
    private AnnouncementAdapter mAnnouncementAdapter;
    private ListView mListView;

    private static String REQUEST_POST_AN = "Announcement";
    /**
     * Static, and filled from the application's header array when the class is initialised;
     * buildNoticeHeaderEntity reloads it when called.
     */
    private static ArrayList<NoticeHeaderEntity> mNoticeHeaderEntityArray = YBK58Application.mNoticeHeaderArray;
    private static ArrayList<String> codeStringArray = new ArrayList<String>();
    /**
     * Static, so each use of the one-argument constructor replaces it; it refers to the strip
     * given to the latest page.
     */
    private static PagerSlidingTabStrip mPagerTabStrip;
    private ImageView testView;

    /**
     * Hands this page to the strip through setIPagerSlidingClickInArray, as the IPagerSlidingClick
     * whose pagerSledingClick takes a position and a code.
     */
    public YBK58FragmentContent(PagerSlidingTabStrip mPagerTabStrip) {
        this.mPagerTabStrip = mPagerTabStrip;
        this.mPagerTabStrip.setIPagerSlidingClickInArray(this);

    }

    /**
     * Used when the system recreates the page; its header and code come back from the arguments.
     */
    public YBK58FragmentContent() {
    }

    TextView tv, tv1;

    /**
     * The page's own code comes from the bundle's "code" entry, read in initView and
     * businessLogic; bean is the page's header, also in the bundle as "Notic".
     */
    public static Fragment getInstance(Bundle bundle, NoticeHeaderEntity bean, PagerSlidingTabStrip mPagerTabStrip) {
        // The header is set on the field here, and onCreate sets it again from the bundle's
        // "Notic" entry, which replaces this value.
        YBK58FragmentContent fragment = new YBK58FragmentContent(mPagerTabStrip);
        fragment.setArguments(bundle);
        mBundle = bundle;
        fragment.mNoticeHeaderEntity = bean;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the arguments lets a page rebuilt with the no-argument constructor recover
        // its header. A bundle without "Notic" leaves it null, and the log line then throws.
        mNoticeHeaderEntity = (NoticeHeaderEntity) getArguments().getSerializable("Notic");
        Log.e("YBK58FragmentContent  ----->>>>>  创建", "YBK58FragmentContent  ----->>>>>" + mNoticeHeaderEntity.getEname());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container; the fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.fragmnet_layout, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void buildNoticeHeaderEntity() {
        mNoticeHeaderEntityArray = YBK58Application.mNoticeHeaderArray;

    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.layout_contact_group_view_listview);
        // Fetches as soon as the view exists: page 1 with pageSize 100 for this page's code and an
        // empty ptype.
        getAnnouncement("100", "1", getArguments().getString("code"), "");

    }


    @Override
    public void onPost(VolleyRequest request, String result) {
        super.onPost(request, result);
        if (REQUEST_POST_AN.equals(request.getRequestTag())) {
            try {
                JSONObject object = JSONObject.parseObject(result);
                // A reply with no code fails on unboxing here and ends in the toast below.
                int code = object.getInteger("code");
                if (code == 10000) {
                    JSONObject jsonObject = object.getJSONObject("resultObject");
                    JSONArray jsArr = jsonObject.getJSONArray("dataList");
                    noticeArray = (ArrayList<NoticeEntity>) JSON.parseArray(jsArr.toString(), NoticeEntity.class);
                    Log.e("======================REQUEST_POST_AN  公告正文  YBK58FragmentContent  ====================== ", noticeArray.toString());
                    // The adapter is set in mHandler, which reads noticeArray when the message is
                    // delivered, so the list must be stored in the field first.
                    Message msg = mHandler.obtainMessage();
                    msg.what = SET_NEWSLIST;
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
            }

        }
    }

    @Override
    public void onError(VolleyRequest request, VolleyError error) {
        super.onError(request, error);
        showToast(R.string.network_or_server_invalid);
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void businessLogic() {
        // Repeats the request that initView makes.
        getAnnouncement("100", "1", getArguments().getString("code"), "");
    }

    /**
     * Posts pageSize, pageIndex, ecode and ptype under their names.
     */
    private void getAnnouncement(String pageSize, String pageIndex, String code, String type) {
        Log.e("getAnnouncement  ---> YBK58FragmentContent ---> ", "参数 ： " + code);
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("pageSize", pageSize);
        postParams.put("pageIndex", pageIndex);
        postParams.put("ecode", code);
        postParams.put("ptype", type);
        requestHttpPost(Request.Method.POST,
                Urls.getGongGaoDataList(), REQUEST_POST_AN, postParams, this, false);
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //设置为listView添加数据
                case SET_NEWSLIST:
                    Log.e("getAnnouncement  ---> YBK58FragmentContent ---> handleMessage ", "handleMessage ：mAnnouncementAdapter == null ");
                    // Each reply gets a new adapter, so the list shows only the latest page.
                    mAnnouncementAdapter = new AnnouncementAdapter(mParentActivity, noticeArray);
                    mListView.setAdapter(mAnnouncementAdapter);
                default:
                    break;
            }
        }
    };

    @Override
    public void pagerSledingClick(int postion, String code) {
        // postion must be a valid index into the shared header array; the fetch uses this page's
        // header's code, not the code argument.
        if (mNoticeHeaderEntityArray.get(postion).getEname().equals(mNoticeHeaderEntity.getEname())) {
            // Example: a click at the position whose header is named B makes only the page whose
            // own header is named B fetch; other pages only log.
            Log.e("getAnnouncement  ---> YBK58FragmentContent ---> pagerSledingClick ", "" + mNoticeHeaderEntity.getEname());
            getAnnouncement("100", "1", mNoticeHeaderEntity.getEcode(), "");
        }
        // Logged on every click, whether the names matched or not.
        Log.e("getAnnouncement  ---> YBK58FragmentContent ---> pagerSledingClick ", "pagerSledingClick ：" + postion + "---->>  " + mNoticeHeaderEntityArray.get(postion).toString());

    }
}
