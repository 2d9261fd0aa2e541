/*
 * Shows one notice category's announcement list inside a RelativeLayout and fetches that list over
 * HTTP. The constructor stores the category header, creates a loading dialog, inflates the list
 * layout and attaches an AnnouncementAdapter. The first call to update posts a paged announcement
 * request to the application's Volley queue. onReady may show the dialog, and onPost parses the
 * JSON reply and replaces the adapter's list. Later update calls only log.
 */
package com.telrolia.app.customview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrolia.android.R;
import com.telrolia.app.IVolleyCallback;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.YBK58Application;
import com.telrolia.app.adapter.AnnouncementAdapter;
import com.telrolia.app.config.Urls;
import com.telrolia.app.dialog.HttpLoadingDialog;
import com.telrolia.app.entity.NoticeEntity;
import com.telrolia.app.entity.NoticeHeaderEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoticeListView extends RelativeLayout implements IVolleyCallback {
    private Context mContext;
    private NoticeHeaderEntity mNoticeHeaderEntity;
    private View mView;
    private ArrayList<NoticeEntity> mNoticeEntity;
    private ListView mListView;
    private AnnouncementAdapter mAnnouncementAdapter;
    /**
     * Tag that onPost checks to recognise announcement replies.
     */
    private static String REQUEST_POST_AN = "Announcement";
    private HttpLoadingDialog mHttpLoadingDialog;

    /**
     * Starts at 1 and is checked by update. Only while it equals 1 does update fetch; the first
     * call raises it to 2, and later calls leave it there.
     */
    private int firstUpdateIndex=1;//第一次update  方法 数量

    /**
     * noticeEntity must not be null: its name is logged once setup is done, and update later reads
     * its name and code.
     */
    public NoticeListView(Context context, NoticeHeaderEntity noticeEntity) {
        super(context);
        initNoticeListView(context, noticeEntity);
        Log.e("NoticeListView  ---->  ","NoticeListView 开始构造 noticeEntity.name  = " + noticeEntity.getEname());
    }

    /**
     * 请求数据
     *
     * @param url
     * @param iVolleyCallback
     * @param requestTag
     */
    public void requestHttp(String url,
                                        String requestTag,
                                        IVolleyCallback iVolleyCallback) {

        // Delegates with showDialog false, so no loading dialog is involved.
        requestHttp(url, requestTag, iVolleyCallback, false);

    }

    public void requestHttp(String url, String requestTag, IVolleyCallback iVolleyCallback,
                                        boolean showDialog) {
        // The request receives this view as its callback, together with showDialog.
        VolleyRequest tmpVolley = new VolleyRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }, this, showDialog);
        tmpVolley.setShowDialog(showDialog);
        tmpVolley.setRequestTag(requestTag);
        // onReady runs before the request joins the queue, so any dialog is bound and shown before
        // a reply can come back.
        onReady(tmpVolley);
        YBK58Application.getRequestQueue().add(tmpVolley);
    }

    /**
     * POST 请求
     *
     * @param method
     * @param url
     * @param params
     * @param iVolleyCallback
     */
    public void requestHttpPost(int method,
                                            String url,
                                            String RequestTag,
                                            Map<String, String> params,
                                            IVolleyCallback iVolleyCallback,
                                            boolean showDialog) {
        // Request.Method.POST is passed directly, so the request is a POST that carries params.
        VolleyRequest tmpVolley = new VolleyRequest(Request.Method.POST, url, params,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                },
                this, showDialog);
        tmpVolley.setShowDialog(showDialog);
        tmpVolley.setRequestTag(RequestTag);
        // As in requestHttp, the dialog is prepared before the request is queued.
        onReady(tmpVolley);
        YBK58Application.getRequestQueue().add(tmpVolley);
    }

    /* HttpLoadingDialog初始化 */
    private void initDialog() {
        mHttpLoadingDialog = new HttpLoadingDialog(mContext);
    }

    /* 显示等待窗 */
    private void showLoadingDialog() {
        // The isShowing guards keep show and dismiss from being repeated on a dialog that is
        // already in that state.
        if (!mHttpLoadingDialog.isShowing()) {
            mHttpLoadingDialog.show();
        }
    }

    /* 关闭等待窗 */
    private void dismissLoadingDialog() {
        if (mHttpLoadingDialog.isShowing()) {
            mHttpLoadingDialog.dismiss();
        }
    }

    @Override
    public void onReady(VolleyRequest request) {
        // Only requests flagged showDialog bind to the dialog and show it; announcement fetches
        // pass false, so they skip this step.
        if (request.isShowDialog()) {
            mHttpLoadingDialog.bindRequest(request);
            showLoadingDialog();
        }
    }

    @Override
    public void onPost(VolleyRequest request, String result) {
        // Mirrors onReady: the dialog is dismissed only for requests that showed it.
        if (request.isShowDialog()) {
            dismissLoadingDialog();
        }


        // Only announcement responses are handled, and only code 10000 updates the list; a parse
        // error leaves the previous list in place and says so, any other code leaves it silently.
        if (REQUEST_POST_AN.equals(request.getRequestTag())) {

            try {
                JSONObject object = JSONObject.parseObject(result);
                // getInteger returns an Integer, so a reply with no code fails on unboxing and
                // ends in the toast below.
                int code = object.getInteger("code");
                if (code == 10000) {
                    JSONObject jsonObject = object.getJSONObject("resultObject");
                    JSONArray jsArr = jsonObject.getJSONArray("dataList");
                    if (mNoticeEntity == null) {
                        mNoticeEntity = new ArrayList<>();
                    }
                    // The parsed list replaces mNoticeEntity outright. It then becomes the
                    // adapter's list, and the ListView is told to redraw.
                    mNoticeEntity = (ArrayList<NoticeEntity>) JSON.parseArray(jsArr.toString(),
                            NoticeEntity.class);
                    mAnnouncementAdapter.setmNoticeEntityList(mNoticeEntity);
                    mAnnouncementAdapter.notifyDataSetChanged();

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, R.string.response_json_invalid, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onError(VolleyRequest request, VolleyError error) {
        // Unlike onPost, this dismisses the dialog whether or not the request asked for one; when
        // the dialog is not showing, the call changes nothing.
        dismissLoadingDialog();
    }

    public NoticeHeaderEntity getmNoticeHeaderEntity() {
        return mNoticeHeaderEntity;
    }

    public void update() {
        Log.e("update ----> ", mNoticeHeaderEntity.getEname() + "收到方法 更新");
        // Example: the first update sees 1, raises the count to 2 and requests page 1 with
        // pageSize 20 for this header's code and an empty ptype. A second call skips this block
        // and only logs count 2.
        if (firstUpdateIndex==1){
            Log.e("update ----> ", mNoticeHeaderEntity.getEname() + "收到方法 更新 第 " + firstUpdateIndex + "次数");
            firstUpdateIndex++;
            getAnnouncement("20", "1", mNoticeHeaderEntity.getEcode(), "");
            return;
        }
        Log.e("update ----> ", mNoticeHeaderEntity.getEname() + "收到方法 更新 第 " + firstUpdateIndex + "次数");
    }

    private void initNoticeListView(Context context, NoticeHeaderEntity noticeEntity) {
        mContext = context;
        mNoticeHeaderEntity = noticeEntity;
        initDialog();
        // The inflated layout is kept in mView and fills this RelativeLayout.
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragmnet_layout, null);
        addView(mView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mListView = (ListView) mView.findViewById(R.id.layout_contact_group_view_listview);
        // The adapter is created without a list; onPost supplies one later.
        mAnnouncementAdapter = new AnnouncementAdapter(context);
        mListView.setAdapter(mAnnouncementAdapter);

    }

    /**
     * Posts pageSize, pageIndex, ecode and ptype under their names.
     */
    private void getAnnouncement(String pageSize, String pageIndex, String code, String type) {
        Log.e("getAnnouncement  --->NoticeListView  --->  ", "参数 ： " + code);
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("pageSize", pageSize);
        postParams.put("pageIndex", pageIndex);
        postParams.put("ecode", code);
        postParams.put("ptype", type);
        // No dialog is requested, and the reply is matched in onPost by the Announcement tag.
        requestHttpPost(Request.Method.POST,
                Urls.getGongGaoDataList(), REQUEST_POST_AN, postParams, this, false);
    }

}
