/*
 * Lists the notices for one NoticeHeaderEntity taken from the fragment's arguments, loading 8 rows
 * per page into a PullListView. businessLogic and the list's refresh callbacks call onRefresh,
 * which sets page and calls getAnnouncement to POST the page index and the header's ecode. onPost
 * reads resultObject.dataList and replaces or extends noticeArray according to page. It then sends
 * SET_NEWSLIST, and the handler builds or refills the adapter. The page value set before a request
 * is the one onPost reads when the reply comes back.
 */
package com.telrolia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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
import com.telrolia.app.widget.PullListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公告
 */
public class BulletinFragment extends BaseFragment implements PullListView.OnRefreshListener {

    private PullListView mListView;
    private AnnouncementAdapter mAnnouncementAdapter;
    private static final String TAG = "BulletinFragment";

    private static String REQUEST_POST_AN = "Announcement";

    /**
     * The header this fragment lists, set in onCreate from its own arguments.
     */
    private NoticeHeaderEntity mNoticeHeaderEntity;

    private static ArrayList<NoticeHeaderEntity> mNoticeHeaderEntityArray = YBK58Application.mNoticeHeaderArray;

    /**
     * Every row loaded so far; a first page replaces it and each later page is appended to it.
     */
    private ArrayList<NoticeEntity> noticeArray;
    public static final int SET_NEWSLIST = 0x0000;
    /**
     * 1-based index of the page last requested. onRefresh changes it before sending, and onPost
     * reads it to choose between appending and replacing.
     */
    private int page = 1;
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_NEWSLIST:
                    // The first page builds the adapter with a copy of the rows; later replies
                    // replace its whole list with noticeArray, the rows loaded so far.
                    if (mAnnouncementAdapter == null) {
                        mAnnouncementAdapter = new AnnouncementAdapter(mParentActivity, new ArrayList<NoticeEntity>(noticeArray));
                        mListView.setAdapter(mAnnouncementAdapter);

                    } else {
                        mAnnouncementAdapter.clearNoticeEntityArray();
                        mAnnouncementAdapter.setmNoticeEntityList(noticeArray);
                        mAnnouncementAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Precondition: the arguments must hold a serializable NoticeHeaderEntity under this key.
        // getArguments returns null when none were set, and a missing key leaves the header null,
        // which makes onRefresh throw on getEcode.
        mNoticeHeaderEntity = (NoticeHeaderEntity) getArguments().getSerializable("NoticeHeaderEntity");

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragmnet_layout;
    }

    @Override
    public void findViews() {

        mListView = (PullListView) mRootView.findViewById(R.id.layout_contact_group_view_listview);
        // Pull-down and load-more on the list both call onRefresh(boolean) on this fragment.
        mListView.setonRefreshListener(this);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void businessLogic() {
        // The first load always asks for page 1.
        onRefresh(true);
    }


    @Override
    public void onPost(VolleyRequest request, String result) {
        super.onPost(request, result);
        if (REQUEST_POST_AN.equals(request.getRequestTag())) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                // A non-10000 code leaves the list unchanged; a parse error or missing key also
                // says so in a toast.
                if (jsonObject.getInteger("code") == 10000) {
                    // A missing resultObject or dataList throws here and ends in the invalid-JSON
                    // toast.
                    JSONArray array = jsonObject.getJSONObject("resultObject").getJSONArray("dataList");
                    ArrayList<NoticeEntity> list = (ArrayList<NoticeEntity>) JSON.parseArray(array.toString(), NoticeEntity.class);
                    // A page after the first (load more) is added after the rows loaded so far.
                    if (page > 1 && noticeArray != null) {
                        noticeArray.addAll(list);
                    } else {
                        // Page 1, or no rows loaded yet, starts the list over with this reply's
                        // rows.
                        noticeArray = list;
                    }
                    // The adapter is built or refreshed in the handler rather than here.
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
        // Any network error shows the same toast as an unreadable reply.
        showToast(R.string.response_json_invalid);
    }

    /**
     * -- 获取公告
     */
    private void getAnnouncement(String pageSize, final String pageIndex, String ecode, String ptype) {
        // For example, the second page sends pageSize "8", pageIndex "2", the header's ecode, and
        // an empty ptype.
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("pageSize", pageSize);
        postParams.put("pageIndex", pageIndex);
        postParams.put("ecode", ecode);
        postParams.put("ptype", ptype);
        requestHttpPost(Request.Method.POST, Urls.getGongGaoDataList(),
                REQUEST_POST_AN, postParams, this, false);
    }

    /**
     * 重写OnRefreshListener里的onRefresh方法
     *
     * @param isTop true上拉加载刷新  false点击加载更多
     */
    @Override
    public void onRefresh(boolean isTop) {
        if (isTop) {
            page = 1;
            // Pull-down resets to page 1, and its reply replaces the list.
            getAnnouncement("8", page + "", mNoticeHeaderEntity.getEcode(), "");
        } else {
            // Load more asks for the next page. After page 1 gives 8 rows, page 2 is appended, for
            // 16 rows in all.
            page += 1;
            getAnnouncement("8", page + "", mNoticeHeaderEntity.getEcode(), "");
        }
    }
}
