/*
 * Shows a calendar of records for the type given in the fragment arguments, lists the chosen day's
 * entries below it, and lets the user set reminders for them. The calendar view asks for a month
 * through provideData, which stores the accepter and posts a month-list request; onPost parses the
 * reply and hands the list back through that accepter. Selecting a day stores the cell in
 * currCalendarCellBean and feeds its entries to the list adapter. Saving or deleting a reminder
 * posts a request whose tag carries the date, and a successful reply triggers a new request for
 * that month so the calendar is refreshed.
 */
package com.telrolia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.activity.LoginActivity;
import com.telrolia.app.adapter.CalenderListViewAdapter;
import com.telrolia.app.base.activity.BaseFragment;
import com.telrolia.app.calendar.CustomDate;
import com.telrolia.app.calendar2.CalendarCellBean;
import com.telrolia.app.calendar2.CalendarDataAccepter;
import com.telrolia.app.calendar2.CalendarDataProvider;
import com.telrolia.app.calendar2.CalendarView;
import com.telrolia.app.calendar2.OnCalendarSelectedListener;
import com.telrolia.app.config.Urls;
import com.telrolia.app.entity.CalendarListEntity;
import com.telrolia.app.utils.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;


public class CalenderCarFragment extends BaseFragment implements View.OnClickListener, OnCalendarSelectedListener, CalendarDataProvider {
    private static final String TAG = "CalenderCarFragment";
    private CalenderListViewAdapter mCalenderListViewAdapter;
    private TextView name_textView, priceName_textView, middleName_textView, allRemind_textView;
    private ListView listView;
    private CalendarView calendarView;
    /**
     * Read from the "type" argument in onCreate; it picks the labels, goes into every request URL
     * and tag, and filters which month-list and save replies this instance handles.
     */
    private int type;
    private ArrayList<CalendarListEntity> mCalendarList;
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
    private static final String REQUEST_POSTRILI = "postRiLiLiebiao";
    private static final String rililiebiaoUrl = "getMonthCalendarDataList";

    /**
     * Set by provideData; onPost and onRefresh skip the data hand-off while it is still null.
     */
    private CalendarDataAccepter accepter;

    private static final String Request_DelCalendarRemind = "delCalendarRemind_";
    private static final String Url_DelCalendarRemind = "delCalendarRemind";

    private static final String RequestTag_SaveCalendarRemind = "SaveCalendarRemind_";
    private static final String Url_SaveCalendarRemind = "saveCalendarRemind/";
    /**
     * The last day picked in the calendar; doAllRemind and onRefresh work on this cell.
     */
    private CalendarCellBean currCalendarCellBean;
    private final String doAllRemindCallTag = "doAllRemind";


    public CalenderCarFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here, undone in onDestroy, is what lets onEventByLogin receive login events
        // for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        // getArguments() must be non-null and hold "type", or this line throws.
        type = getArguments().getInt("type");
        mCalendarList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_calender_car;
    }

    @Override
    public void findViews() {
        calendarView = (CalendarView) mRootView.findViewById(R.id.calendarView);
        name_textView = (TextView) mRootView.findViewById(R.id.name_textView);
        priceName_textView = (TextView) mRootView.findViewById(R.id.priceName_textView);
        middleName_textView = (TextView) mRootView.findViewById(R.id.middleName_textView);
        allRemind_textView = (TextView) mRootView.findViewById(R.id.allRemind_textView);
        allRemind_textView.setOnClickListener(this);
        listView = (ListView) mRootView.findViewById(R.id.listView);
        // The adapter gets this fragment as well, so rows can call back into it.
        mCalenderListViewAdapter = new CalenderListViewAdapter(getContext(), type, mCalendarList,this);
        listView.setAdapter(mCalenderListViewAdapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void businessLogic() {
        if (type == CalendarView.Calendar_Type_Shengou) {
            priceName_textView.setText("申购价格");
            middleName_textView.setText("数量");
        } else {
            priceName_textView.setText("挂牌价");
            middleName_textView.setText("托管性质");
        }
        // The fragment is passed twice because it implements both OnCalendarSelectedListener and
        // CalendarDataProvider.
        calendarView.setParams(type, 3, 1, this, this);
    }

    /**
     * Re-requests the month of the selected day, keeping the date text up to its last "-", and
     * redraws the list; the reload only runs once a day has been picked and the calendar has asked
     * for data.
     */
    public void onRefresh() {
        if(currCalendarCellBean!=null&&accepter!=null){
            System.out.println("@@ currCalendarCellBean.getDateText()="+currCalendarCellBean.getDateText());
            provideData(accepter,currCalendarCellBean.getDateText().substring(0,currCalendarCellBean.getDateText().lastIndexOf("-")), type);
        }

        mCalenderListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allRemind_textView:
                // The button does nothing for a day with no entries; a logged-out user is sent to
                // login first.
                if(currCalendarCellBean!=null&&currCalendarCellBean.getDataList()!=null&&!currCalendarCellBean.getDataList().isEmpty()) {
                    if (checkLogin()) {
                        doAllRemind();
                    }
                }
                break;
        }
    }

    /**
     * The guard is repeated because this also runs from the login event, when the selection may
     * have changed. The entry oids are joined with commas, so entries with oids a, b and c send
     * "a,b,c" in one save request.
     */
    private void doAllRemind() {
        if(currCalendarCellBean!=null&&currCalendarCellBean.getDataList()!=null&&!currCalendarCellBean.getDataList().isEmpty()) {
            List<CalendarListEntity> list=currCalendarCellBean.getDataList();
            String dateStr=currCalendarCellBean.getDateText();
            StringBuilder strBuilder=new StringBuilder();
            for(int i=0;i<list.size();i++){
                strBuilder.append(list.get(i).getOid());
                if(i<list.size()-1) {
                    strBuilder.append(",");
                }
            }
            requestSaveCalendarRemind(dateStr,strBuilder.toString());
        }
    }

    /**
     * The tag ends in "_" plus the date, so onPost can recover the date after the last underscore
     * and reload that month.
     */
    public void requestSaveCalendarRemind(String dateStr, String oids) {
        String devId = DeviceUtil.getPhoneImei(getContext());
        String userId = Contants.getUserId();
        HashMap<String, String> parmap = new HashMap<>();
        parmap.put("devId", devId);
        parmap.put("oid", oids);
        parmap.put("userId", userId);
        parmap.put("dateStr", dateStr);
        requestHttpPost(Request.Method.POST, Urls.getshenggouSaveCalendarRemind() + type , RequestTag_SaveCalendarRemind + type+"_"+dateStr, parmap, this, true);
    }

    /**
     * The tag holds only the prefix and the date, without the type, so onPost's delete branch
     * matches it for any type.
     */
    public void requestDelCalendarRemind(String delId,String dateStr) {
        String userId = Contants.getUserId();
        HashMap<String, String> parmap = new HashMap<>();
        parmap.put("oid", delId);
        parmap.put("userId", userId);
        System.out.println("@@ 删除调用 delId="+delId+", userId="+userId);
        System.out.println("@@ 删除调用 url="+Url_DelCalendarRemind+", tag="+Request_DelCalendarRemind+dateStr);
        requestHttpPost(Request.Method.POST, Urls.getUrl_ShenGouDelCalendarRemind(), Request_DelCalendarRemind+dateStr, parmap, this, true);
    }

    /**
     * When no user id is stored, LoginActivity is opened with doAllRemindCallTag so the pending
     * action can be resumed after login, and false is returned.
     */
    private boolean checkLogin() {
        String userId = Contants.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            return true;
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("callTag", doAllRemindCallTag);
            startActivity(intent);
            return false;
        }
    }

    /**
     * Receives the callTag posted under "Login_Event"; only doAllRemindCallTag is acted on, and it
     * runs doAllRemind again.
     */
    @Subscriber(tag = "Login_Event")
    private void onEventByLogin(String callTag) {
        if (!TextUtils.isEmpty(callTag)) {
            switch (callTag) {
                case doAllRemindCallTag:
                    doAllRemind();
                    break;
            }
        }
    }

    /**
     * A null user id is sent as an empty string. For type 1 and month text m the tag is
     * "postRiLiLiebiao_1_" + m, which onPost splits at the last "_" to get m back.
     */
    private void requestRiLiList(String yearMonth, @Nullable String userId) {
        HashMap<String, String> parmap = new HashMap<String, String>();
        parmap.put("monthStr", yearMonth);
        if(userId==null) {
            parmap.put("userId", "");        }
        else {
            parmap.put("userId", userId);
        }
        // The final false differs from the true used by the save and delete posts.
        requestHttpPost(Request.Method.POST, Urls.getUrl_shengourililiebiaoUrl()+type , REQUEST_POSTRILI + "_"+type+"_"+yearMonth, parmap, this, false);
    }

    @Override
    public void onPost(VolleyRequest request, String result) {
        super.onPost(request, result);
        Log.i(TAG, "@@ tag=" + request.getRequestTag());
        // The prefix includes this fragment's type, so month lists requested for other types are
        // ignored here.
        if (request.getRequestTag() != null && request.getRequestTag().startsWith(REQUEST_POSTRILI + "_" + type+"_")) {
            // This gives back the month text only while it holds no underscore of its own.
            String dateText=request.getRequestTag().substring(request.getRequestTag().lastIndexOf("_")+1);
            try {
                JSONObject jsonObject = JSON.parseObject(result);
                Log.i(TAG, "onPost POSTRILI = " + jsonObject.toString());
                int code = jsonObject.getInteger("code");
                // Only code 10000 counts as success; any other code, or a parse failure caught
                // below, leaves the calendar data unchanged.
                if (code == 10000) {
                    JSONArray array = jsonObject.getJSONArray("resultList");
                    ArrayList<CalendarListEntity> list = (ArrayList<CalendarListEntity>) JSON.parseArray(array.toString(), CalendarListEntity.class);
                    Log.i(TAG, "@@ 签收数据 dateText="+dateText+" mCalendarList.size="+list.size()+", accepter="+accepter);
                    if(accepter!=null) {
                        // The month text is passed back so the accepter can place the list in the
                        // month it asked for.
                        accepter.acceptData(dateText, list);
                    }
                    if(mCalenderListViewAdapter!=null) {
                        mCalenderListViewAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (request.getRequestTag() != null && request.getRequestTag().startsWith(RequestTag_SaveCalendarRemind + type+"_")) {
            // The text after the last "_" is the full date given to requestSaveCalendarRemind.
            String dateText=request.getRequestTag().substring(request.getRequestTag().lastIndexOf("_")+1);
            // Everything before the last "-" of the date is taken as the month to reload.
            String monthStr=dateText.substring(0,dateText.lastIndexOf("-"));
            JSONObject jsonObject = JSON.parseObject(result);
            Log.i(TAG, "onPost SaveCalendarRemind = " + jsonObject.toString());
            int code = jsonObject.getInteger("code");
            if (code == 10000) {
                // Reloading the month makes the calendar show the reminder state the server now
                // holds.
                provideData(accepter, monthStr, type);
                Toast.makeText(getContext(),"设置提醒成功", Toast.LENGTH_SHORT).show();
            }
        }
        else if (request.getRequestTag() != null && request.getRequestTag().startsWith(Request_DelCalendarRemind )) {
            // the date follows the fixed tag prefix
            String dateText=request.getRequestTag().substring(Request_DelCalendarRemind.lastIndexOf("_")+1);
            String monthStr=dateText.substring(0,dateText.lastIndexOf("-"));
            JSONObject jsonObject = JSON.parseObject(result);
            Log.i(TAG, "onPost DelCalendarRemind = " + jsonObject.toString());
            int code = jsonObject.getInteger("code");
            if (code == 10000) {
                // As with saving, the month is fetched again so the calendar reflects the removal.
                provideData(accepter, monthStr, type);
                Toast.makeText(getContext(),"删除提醒成功",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(VolleyRequest request, VolleyError error) {
        super.onError(request, error);
    }

    @Override
    public void provideData(CalendarDataAccepter accepter, String monthStr, int type) {
        this.accepter=accepter;
        requestRiLiList(monthStr, Contants.getUserId());
    }

    @Override
    public void onCalendarSelected(CalendarCellBean bean, boolean showEmptyInfo) {
        // Stored so the reminder button and onRefresh act on this cell.
        currCalendarCellBean=bean;
        // One is added to getMonth for display, so the month is treated as zero-based.
        name_textView.setText((bean.getMonth() + 1) + "月" + bean.getDate() + "日" + ((type == CalendarView.Calendar_Type_Shengou) ? "申购" : "托管") + "信息");
        // The empty-day toast appears only when the caller asks for it through showEmptyInfo.
        if((bean.getDataList()==null||bean.getDataList().isEmpty())&&showEmptyInfo) {
            Toast.makeText(getContext(),(bean.getMonth() + 1) + "月" + bean.getDate() + "日暂无" + ((type == CalendarView.Calendar_Type_Shengou) ? "申购" : "托管") + "信息",Toast.LENGTH_SHORT).show();
        }
        // The reminder button is shown only for days after the current date and hidden otherwise.
        if(bean.isAfterOfToday(new Date())) {
            allRemind_textView.setVisibility(View.VISIBLE);
        }
        else{
            allRemind_textView.setVisibility(View.GONE);
        }
        // A null entry list is swapped for an empty one, so the adapter always gets a list.
        List<CalendarListEntity> list=bean.getDataList()!=null?bean.getDataList():new ArrayList<CalendarListEntity>();
        mCalenderListViewAdapter.setCalendarList(list);
        mCalenderListViewAdapter.setCalenderCell(bean);
        mCalenderListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callback shape for passing a list of CustomDate values; no method in this class calls it.
     */
    public interface ReferCalendarCell {
        void referCalendarCell(ArrayList<CustomDate> customDate);
    }
}
