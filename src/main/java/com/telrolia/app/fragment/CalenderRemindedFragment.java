/*
 * Shows the reminders the user has already added for one of two calendar kinds, and lets the user
 * delete all of them at once. The kind comes from the "type" argument read in onCreate. It picks
 * the header labels in businessLogic, the list URL in requestCalendarRemind and the response tag
 * checked in onPost. onRefresh loads the list with a POST request; a reply with code 10000
 * replaces the adapter's data, and a successful delete triggers onRefresh again. When no user id
 * is stored, the login screen opens, and the Login_Event subscriber resumes the matching request
 * afterwards.
 */
package com.telrolia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.activity.LoginActivity;
import com.telrolia.app.adapter.CalenderRemindListAdapter;
import com.telrolia.app.base.activity.BaseFragment;
import com.telrolia.app.calendar2.CalendarView;
import com.telrolia.app.config.Urls;
import com.telrolia.app.entity.CalendarRemindListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描    述：日历提醒列表
 */
public class CalenderRemindedFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "CalenderRemindedFrag";

    private static final String Url_CalendarRemindList = "getDataList/calendarRemindList";
    private static final String Url_CollectionCalendarRemindList = "collectionCalendarRemindList";
    private static final String Url_DelCalendarRemind = "delCalendarRemind";

    private static final String Request_CalendarRemindList = "calendarRemindList";
    private static final String Request_DelCalendarRemind = "delCalendarRemind";

    private static final String CallTag_AllRemind = "AllRemindCallTag";
    private static final String CallTag_DelAllRemind = "DelAllRemindCallTag";

    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Compared only with CalendarView.Calendar_Type_Shengou; every other value takes the custody
     * branch for labels and URL.
     */
    private int type;//1:申购信息列表;其他:托管信息列表

    private TextView name_textView;
    private TextView priceName_textView;
    private TextView middleName_textView;
    private TextView allRemind_textView;
    private ListView listView;

    /**
     * Holds the last list parsed in onPost, whose entries supply the ids joined by
     * requestDelAllCalendarRemind. onPost swaps in a new instance, so the adapter is updated
     * through setCalendarList rather than through the reference handed over in findViews.
     */
    private ArrayList<CalendarRemindListEntity> mCalendarList;
    private CalenderRemindListAdapter mCalenderListViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventByLogin receive Login_Event; it is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle; getInt yields 0 when the key is absent.
        type = getArguments().getInt("type");
        mCalendarList = new ArrayList<CalendarRemindListEntity>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_calender_reminded;
    }

    @Override
    public void onRefresh() {
        // checkLogin returns null after opening the login screen, so nothing is requested until
        // login completes.
        String userId = checkLogin();
        if (userId != null) {
            requestCalendarRemind(userId);
        }
    }

    /**
     * Returns the stored user id, or null when it is empty. In the null case it starts
     * LoginActivity tagged with CallTag_AllRemind, so the Login_Event that follows makes
     * onEventByLogin reload the list.
     */
    private String checkLogin() {
        String userId = Contants.getUserId();
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("callTag", CallTag_AllRemind);
            startActivity(intent);
            return null;
        }

        return userId;
    }

    /**
     * EventBus calls this with the callTag that was handed to LoginActivity; an empty or unknown
     * tag does nothing. CallTag_AllRemind reloads the list, and CallTag_DelAllRemind reruns the
     * delete-all request.
     */
    @Subscriber(tag = "Login_Event")
    private void onEventByLogin(String callTag) {
        if (!TextUtils.isEmpty(callTag)) {
            String userId = Contants.getUserId();

            switch (callTag) {
                case CallTag_AllRemind:
                    if (userId != null) {
                        requestCalendarRemind(userId);
                    }
                    break;
                case CallTag_DelAllRemind:
                    if (userId != null) {
                        requestDelAllCalendarRemind();
                    }
                    break;
            }
        }
    }

    /**
     * 请求已添加的提醒信息列表
     */
    private void requestCalendarRemind(String userId) {
        HashMap<String, String> parmap = new HashMap<>();
        parmap.put("userId", userId);

        String url = "";
        if (type == CalendarView.Calendar_Type_Shengou) {
            url = Urls.getUrl_CalendarRemindList();
        } else {
            url = Urls.getUrl_CollectionCalendarRemindList();
        }

        // The tag carries the type, e.g. "calendarRemindList_1" for type 1, so onPost accepts only
        // the reply for this fragment's own kind.
        requestHttpPost(Request.Method.POST, url, Request_CalendarRemindList + "_" + type, parmap, this, false);
    }

    /**
     * Sends one delete request for oid, which can be a single id or the comma-joined ids from
     * requestDelAllCalendarRemind; the reply is handled under Request_DelCalendarRemind in onPost.
     */
    public void requestDelCalendarRemind(String oid) {
        String userId = Contants.getUserId();
        HashMap<String, String> parmap = new HashMap<>();
        parmap.put("oid", oid);
        parmap.put("userId", userId);

        requestHttpPost(Request.Method.POST, Urls.getUrl_TixingDelCalendarRemind(), Request_DelCalendarRemind, parmap, this, true);
    }

    /**
     * Joins every entry's delId with commas, e.g. ids 4, 7 and 9 give "4,7,9" with no trailing
     * comma, and sends them as one delete. A null or empty list sends nothing.
     */
    public void requestDelAllCalendarRemind() {
        if (mCalendarList != null && !mCalendarList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mCalendarList.size(); i++) {
                builder.append(mCalendarList.get(i).getDelId());
                if (i < mCalendarList.size() - 1) {
                    builder.append(",");
                }
            }
            requestDelCalendarRemind(builder.toString());
        }
    }

    @Override
    public void findViews() {
        name_textView = (TextView) mRootView.findViewById(R.id.name_textView);
        priceName_textView = (TextView) mRootView.findViewById(R.id.priceName_textView);
        middleName_textView = (TextView) mRootView.findViewById(R.id.middleName_textView);
        allRemind_textView = (TextView) mRootView.findViewById(R.id.allRemind_textView);
        allRemind_textView.setOnClickListener(this);
        listView = (ListView) mRootView.findViewById(R.id.listView);
        // The adapter gets the type, the shared list and this fragment.
        mCalenderListViewAdapter = new CalenderRemindListAdapter(getContext(), type, mCalendarList, this);
        listView.setAdapter(mCalenderListViewAdapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void businessLogic() {
        // Column headers depend on the kind: price and quantity for one, listing price and custody
        // nature for the other.
        if (type == CalendarView.Calendar_Type_Shengou) {
            name_textView.setText("已添加的申购信息");
            priceName_textView.setText("申购价格");
            middleName_textView.setText("数量");
        } else {
            name_textView.setText("已添加的托管申请信息");
            priceName_textView.setText("挂牌价");
            middleName_textView.setText("托管性质");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allRemind_textView:
                // Delete-all needs a logged-in user; without one, the login screen opens instead.
                String userId = checkLogin();
                if (userId != null) {
                    requestDelAllCalendarRemind();
                }
                break;
        }
    }

    @Override
    public void onPost(VolleyRequest request, String result) {
        super.onPost(request, result);

        // A parse failure or a missing code is caught and printed, leaving the shown list
        // unchanged.
        if (request.getRequestTag() != null && request.getRequestTag().equals(Request_CalendarRemindList + "_" + type)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                Log.i(TAG, "onPost  = " + jsonObject.toString());
                int code = jsonObject.getInteger("code");
                if (code == 10000) {
                    JSONArray array = jsonObject.getJSONArray("resultList");
                    mCalendarList = (ArrayList<CalendarRemindListEntity>) JSON.parseArray(array.toString(), CalendarRemindListEntity.class);
                    mCalenderListViewAdapter.setCalendarList(mCalendarList);
                    mCalenderListViewAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (request.getRequestTag() != null && request.getRequestTag().equals(Request_DelCalendarRemind)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                Log.i(TAG, "onPost  = " + jsonObject.toString());
                int code = jsonObject.getInteger("code");
                if (code == 10000) {
                    // Reloads the list after a successful delete so the screen matches the server.
                    onRefresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(VolleyRequest request, VolleyError error) {
        super.onError(request, error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
