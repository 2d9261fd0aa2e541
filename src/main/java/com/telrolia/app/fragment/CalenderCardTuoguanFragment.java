/*
 * Fragment that shows a month calendar, a two-tab list of the entries on a selected day, and a
 * button that sets or removes reminders for all of that day's entries. provideData stores the
 * calendar's CalendarDataAccepter and asks for a month through requestRiLiList. onPost routes each
 * response by its request tag: it hands month data to the accepter and filters the list again for
 * the selected day. Selecting a day or a tab runs onCalendarSelected, which filters by tab and
 * sets the button's text and "Del" tag. Save and delete responses fetch the month again so the
 * reminder flags refresh.
 */
package com.telrolia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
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
import com.telrolia.app.calendar2.CalendarCellBean;
import com.telrolia.app.calendar2.CalendarDataAccepter;
import com.telrolia.app.calendar2.CalendarView;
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

public class CalenderCardTuoguanFragment extends CalenderCarFragment {

    private static final String TAG = "CalenderCardTuoguanFrag";
    private static final String rililiebiaoUrl = "getMonthCalendarDataList";
    private static final String REQUEST_POSTRILI = "postRiLiLiebiaoTuoguan";


    /**
     * Read from the "type" argument and appended to the request URLs and to the month and save
     * tags, so responses for another type fail the prefix checks in onPost.
     */
    private int type;
    private TextView allRemind_textView;
    private CalendarView calendarView;
    private TextView name_textView;
    private TextView priceName_textView;
    private TextView middleName_textView;
    private TabLayout tabLayout;
    private ListView listView;

    /**
     * Only the adapter's first list; every filter afterwards passes a new list through
     * setCalendarList.
     */
    private ArrayList<CalendarListEntity> mCalendarList;
    private CalenderListViewAdapter mCalenderListViewAdapter;
    /**
     * Index of the selected tab, 0 until a tab is chosen: 0 filters on getIsApply, 1 on
     * getIsProcess.
     */
    private int currTabId;
    /**
     * Day last chosen on the calendar; null until the first selection, and the filter, refresh and
     * reminder paths all check it first.
     */
    private CalendarCellBean currCalendarCellBean;
    /**
     * Set by provideData; month responses in onPost and later refreshes go to this accepter, so
     * nothing is delivered before provideData is first called.
     */
    private CalendarDataAccepter accepter;

    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");

    private static final String Url_SaveCalendarRemind = "saveCalendarRemind/";
    private static final String Url_DelCalendarRemind = "delCalendarRemind";
    private static final String RequestTag_SaveCalendarRemind = "SaveCalendarTuoguanRemind_";
    private static final String Request_DelCalendarRemind = "delCalendarTuoguanRemind_";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventByLogin receive the "Login_Event" post after the login screen;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // getArguments() must be non-null; a missing "type" key gives 0.
        type = getArguments().getInt("type");
        mCalendarList = new  ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_calender_card_tuoguan;
    }

    @Override
    public void findViews() {
        calendarView = (CalendarView)mRootView.findViewById(R.id.calendarView);
        name_textView = (TextView)mRootView.findViewById(R.id.name_textView);
        priceName_textView = (TextView)mRootView.findViewById(R.id.priceName_textView);
        middleName_textView = (TextView)mRootView.findViewById(R.id.middleName_textView);
        allRemind_textView = (TextView)mRootView.findViewById(R.id.allRemind_textView);
        allRemind_textView.setOnClickListener(this);

        tabLayout = (TabLayout)mRootView.findViewById(R.id.tabLayout);
        listView = (ListView)mRootView.findViewById(R.id.listView);
        mCalenderListViewAdapter = new CalenderListViewAdapter(getContext(), type, mCalendarList, this);
        listView.setAdapter(mCalenderListViewAdapter);
        // Tabs are added in tabNames order, so positions 0 and 1 match the currTabId checks in
        // both filters.
        for(int i = 0; i < tabNames.length; i++){
            TabLayout.Tab tab = tabLayout.newTab().setText(tabNames[i]);
            tabLayout.addTab(tab);
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG,"@@ onTabSelected position=" + tab.getPosition());
                // Stored before filtering again, because onCalendarSelected reads currTabId.
                currTabId = tab.getPosition();

                // The day's list is filtered again for this tab (tab 0 lists entries applied for
                // on the day, tab 1 those being processed, in tabNames order), and the remind-all
                // label and tag follow the listed entries, as when the day is selected.
                if (currCalendarCellBean != null) {
                    onCalendarSelected(currCalendarCellBean, false);
                }
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void businessLogic() {
        calendarView.setParams(type, 3, 1, this,  this);
    }

    @Override
    public void onRefresh() {
        // Only fetches again when a day is selected and an accepter is stored; the day text is cut
        // at its last hyphen, so a year-month-day text becomes the year-month text the month
        // request takes.
        if(currCalendarCellBean != null && accepter != null) {
            System.out.println("@@ currCalendarCellBean.getDateText()=" + currCalendarCellBean.getDateText());
            provideData(accepter, currCalendarCellBean.getDateText().substring(0, currCalendarCellBean.getDateText().lastIndexOf("-")), type);
        }
        // Redraws the adapter at once with its current list; the new month data arrives later
        // through onPost.
        mCalenderListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.allRemind_textView:

                // With no entries on the day nothing is sent, and the login screen is not opened.
                if (currCalendarCellBean == null || currCalendarCellBean.getDataList() == null || currCalendarCellBean.getDataList().isEmpty()) {
                    return;
                }

                if(checkLogin()){
                    // The "Del" tag is set by the filters when every listed entry is reminded; any
                    // other tag, the empty one included, sends a save.
                    if(allRemind_textView.getTag() != null && "Del".equalsIgnoreCase(allRemind_textView.getTag().toString())){
                        doDelAllRemind();
                    }else {
                        doAllRemind();
                    }
                }
                break;
        }
    }

    /**
     * Joins with commas the oid of every entry on the selected day, not just those on the current
     * tab: oids a, b and c give "a,b,c", and one entry gives its oid alone.
     */
    private void doAllRemind() {
        if (currCalendarCellBean  != null && currCalendarCellBean.getDataList() != null && !currCalendarCellBean.getDataList().isEmpty()) {
            List<CalendarListEntity> dataList = currCalendarCellBean.getDataList();
            String dateStr = currCalendarCellBean.getDateText();

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < dataList.size(); i++) {
                stringBuilder.append(dataList.get(i).getOid());
                if(i < dataList.size() - 1){
                    stringBuilder.append(",");
                }
            }
            requestSaveCalendarRemind(dateStr, stringBuilder.toString());
        }
    }

    @Override
    public void requestSaveCalendarRemind(String dateStr, String oids){
        // The day text is sent and also ends the request tag, so onPost can read it back after the
        // last underscore.
        String phoneImei = DeviceUtil.getPhoneImei(getContext());
        String userId = Contants.getUserId();

        HashMap<String, String> parmap = new HashMap<>();
        parmap.put("devId", phoneImei);
        parmap.put("oid", oids);
        parmap.put("userId", userId);
        parmap.put("dateStr", dateStr);
        // The save tag is prefix, type, underscore, day text, matching the startsWith check in
        // onPost.
        requestHttpPost(Request.Method.POST, Urls.getUrl_SaveCalendarRemind() + type,
                RequestTag_SaveCalendarRemind + type + "_" +  dateStr, parmap, CalenderCardTuoguanFragment.this, true);
    }

    /**
     * Same joining as doAllRemind but from getDelId values, which are sent as the "oid" parameter.
     */
    private void doDelAllRemind() {
        if (currCalendarCellBean  != null && currCalendarCellBean.getDataList() != null && !currCalendarCellBean.getDataList().isEmpty()) {
            List<CalendarListEntity> dataList = currCalendarCellBean.getDataList();
            String dateStr = currCalendarCellBean.getDateText();

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < dataList.size(); i++) {
                stringBuilder.append(dataList.get(i).getDelId());
                if(i < dataList.size() - 1){
                    stringBuilder.append(",");
                }
            }
            requestDelCalendarRemind(stringBuilder.toString(), dateStr);
        }
    }

    @Override
    public void requestDelCalendarRemind(String oids, String dateStr){
        String userId = Contants.getUserId();

        HashMap<String, String> parmap = new HashMap<>();
        parmap.put("oid", oids);
        parmap.put("userId", userId);
        requestHttpPost(Request.Method.POST, Urls.getUrl_DelCalendarRemind(),
                Request_DelCalendarRemind + dateStr, parmap, CalenderCardTuoguanFragment.this, true);
    }


    /**
     * Returns false when no user id is stored, after opening LoginActivity with callTag
     * "doAllRemind"; the caller then sends nothing and the login event resumes later.
     */
    private boolean checkLogin() {
        boolean isLogin = false;

        String userId = Contants.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            isLogin = true;
        }else{
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            loginIntent.putExtra("callTag", "doAllRemind");
            startActivity(loginIntent);
        }

        return isLogin;
    }

    /**
     * Runs on the "Login_Event" tag; the "doAllRemind" call tag runs doAllRemind, which sends a
     * save even if the button showed "Del", and any other tag is ignored.
     */
    @Subscriber(tag = "Login_Event")
    private void onEventByLogin(String callTag){
        if(!TextUtils.isEmpty(callTag)){
            switch(callTag){
                case "doAllRemind":
                    doAllRemind();
                    break;
            }
        }
    }

    private final String doAllRemindCallTag = "doAllRemind";
    private void requestRiLiList(String newDate, @Nullable String userId) {
        HashMap<String, String> parmap = new HashMap<>();
        parmap.put("monthStr", newDate);
        // A missing user id is sent as an empty string so the key is always present.
        if(userId == null) {
            parmap.put("userId", "");
        }else{
            parmap.put("userId", userId);
        }
        // Tag is prefix_type_month; onPost takes the month back after the last underscore, which
        // holds while the month text has no underscore.
        requestHttpPost(Request.Method.POST, Urls.getUrl_rililiebiaoUrl() + type,
                REQUEST_POSTRILI + "_" + type  + "_" +  newDate, parmap, CalenderCardTuoguanFragment.this, false);
    }

    @Override
    public void onPost(VolleyRequest request, String response) {
        // The base class sees the response first; the branches below act by tag prefix, and a tag
        // matching none is left to the base alone.
        super.onPost(request,response);

        Log.i(TAG,"@@ tag=" + request.getRequestTag());
        if(request.getRequestTag() != null && request.getRequestTag().startsWith(REQUEST_POSTRILI + "_" + type + "_")) {
            // For a tag prefix_type_month this yields the month text passed to acceptData.
            String dateText = request.getRequestTag().substring(request.getRequestTag().lastIndexOf("_") + 1);
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(response);

                Log.i(TAG,"onPost POSTRILI = " + jsonObject.toString());
                // Only code 10000 counts as success; a missing code throws on unboxing and, like a
                // parse error, ends in the catch, leaving calendar and list as they were.
                if (jsonObject.getInteger("code") == 10000) {
                    JSONArray riliArray = jsonObject.getJSONArray("resultList");

                    ArrayList<CalendarListEntity> calendarList = (ArrayList<CalendarListEntity>) JSON.parseArray(riliArray.toString(), CalendarListEntity.class);
                    Log.i(TAG, "@@ 签收数据 dateText=" + dateText + " list.size=" + calendarList.size() + ", accepter=" + accepter);
                    if (accepter != null) {
                        // The calendar gets the whole month list, while the refilter below reads
                        // the selected day's own data list.
                        accepter.acceptData(dateText, calendarList);
                    }

                    if (currCalendarCellBean != null) {
                        Log.i(TAG, "@@ 签收数据 currCalendarCellBean=" + currCalendarCellBean);
                        List<CalendarListEntity> dataList = null;
                        if(currCalendarCellBean.getDataList() != null){
                            dataList = currCalendarCellBean.getDataList();
                        }else{
                            dataList = new ArrayList<>();
                        }

                        List<CalendarListEntity> tabCalendarList =  new ArrayList<>();
                        // Starts true and is cleared by any listed entry whose isRemind is not
                        // "Y"; with no listed entries it stays true. Example: three listed
                        // entries, two reminded, give false.
                        boolean isShowAllDelReminded = true;
                        for(int i = 0; i < dataList.size(); i++){
                            CalendarListEntity calendarListEntity = dataList.get(i);
                            // Same filter as onCalendarSelected: tab 0 keeps entries with isApply
                            // "Y", tab 1 those with isProcess "Y", compared ignoring case.
                            if((currTabId == 0 && "Y".equalsIgnoreCase(calendarListEntity.getIsApply()))
                                    || (currTabId == 1 && "Y".equalsIgnoreCase(calendarListEntity.getIsProcess()))){
                                tabCalendarList.add(calendarListEntity);
                                if(!calendarListEntity.getIsRemind().equalsIgnoreCase("Y")){
                                    isShowAllDelReminded = false;
                                }
                            }
                        }

                        // "全部取消" (cancel all) with tag "Del" when every listed entry is reminded,
                        // else "全部提醒" (remind all) with an empty tag; onClick picks the request
                        // from this tag.
                        if(isShowAllDelReminded){
                            allRemind_textView.setText("全部取消");
                            allRemind_textView.setTag("Del");
                        }else{
                            allRemind_textView.setText("全部提醒");
                            allRemind_textView.setTag("");
                        }

                        mCalenderListViewAdapter.setCalendarList(tabCalendarList);
                        mCalenderListViewAdapter.setCalenderCell(currCalendarCellBean);
                        mCalenderListViewAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(request.getRequestTag() != null && request.getRequestTag().startsWith(RequestTag_SaveCalendarRemind + type + "_")) {
            String dateText = request.getRequestTag().substring(request.getRequestTag().lastIndexOf("_") + 1);
            // The tag ends with the day text; cutting at its last hyphen gives the month, which is
            // fetched again so the reminder flags update.
            String dateStr = dateText.substring(0, dateText.lastIndexOf("-"));
            JSONObject jsonObject = JSONObject.parseObject(response);
            Log.i(TAG,"onPost SaveCalendarRemind = " + jsonObject.toString());
            if (jsonObject.getInteger("code") == 10000){
                provideData(this.accepter, dateStr, this.type);
                Toast.makeText(getContext(), "设置提醒成功" , Toast.LENGTH_SHORT).show();
            }
        }else if(request.getRequestTag() != null && request.getRequestTag().startsWith(Request_DelCalendarRemind)) {
            // The index is taken from the prefix constant, whose last underscore is its final
            // character, so this is the text just after the prefix: the day text passed to
            // requestDelCalendarRemind.
            String dateText = request.getRequestTag().substring(Request_DelCalendarRemind.lastIndexOf("_") + 1);
            String dateStr = dateText.substring(0, dateText.lastIndexOf("-"));
            JSONObject jsonObject = JSONObject.parseObject(response);
            Log.i(TAG,"onPost DelCalendarRemind = " + jsonObject.toString());
            if (jsonObject.getInteger("code") == 10000){
                provideData(this.accepter, dateStr, this.type);
                Toast.makeText(getContext(), "删除提醒成功" , Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(VolleyRequest request, VolleyError error) {
        super.onError(request, error);
    }


    /**
     * Tab titles; their order fixes which tab index filters on which flag.
     */
    private String[] tabNames = new String[]{"申请时间", "托管时间"};
    @Override
    public void provideData(CalendarDataAccepter accepter, String dateText, int type){
        this.accepter = accepter;
        requestRiLiList(dateText, Contants.getUserId());
    }

    @Override
    public void onCalendarSelected(CalendarCellBean calendarCellBean, boolean isShowMsg) {
        currCalendarCellBean = calendarCellBean;
        // getMonth() is raised by 1 for display, so 0 shows as month 1.
        name_textView.setText((calendarCellBean.getMonth() + 1) + "月" + calendarCellBean.getDate() + "日" + "申请托管信息");

        // The empty-day toast appears only when isShowMsg is true; the tab listener passes false,
        // so switching tabs shows no toast.
        if((calendarCellBean.getDataList() == null || calendarCellBean.getDataList().isEmpty()) && isShowMsg) {
            Toast.makeText(getContext(), (calendarCellBean.getMonth() + 1) + "月" + calendarCellBean.getDate() + "日" + "暂无托管信息", Toast.LENGTH_SHORT).show();
        }

        // The button shows only for days isAfterOfToday reports as after now; other days use GONE,
        // so it takes no space.
        if(calendarCellBean.isAfterOfToday(new Date())){
            allRemind_textView.setVisibility(View.VISIBLE);
        }else{
            allRemind_textView.setVisibility(View.GONE);
        }

        List<CalendarListEntity> dataList = null;
        if(calendarCellBean.getDataList() != null){
            dataList = calendarCellBean.getDataList();
        }else{
            dataList = new ArrayList<>();
        }

        List<CalendarListEntity> calendarList =  new ArrayList<>();
        boolean isShowAllDelReminded = true;
        for(int i = 0; i < dataList.size(); i++){
            CalendarListEntity calendarListEntity = dataList.get(i);
            if((currTabId == 0 && "Y".equalsIgnoreCase(calendarListEntity.getIsApply()))
                    || (currTabId == 1 && "Y".equalsIgnoreCase(calendarListEntity.getIsProcess()))){
                calendarList.add(calendarListEntity);
                if(!calendarListEntity.getIsRemind().equalsIgnoreCase("Y")){
                    isShowAllDelReminded = false;
                }
            }
        }

        if(isShowAllDelReminded){
            allRemind_textView.setText("全部取消");
            allRemind_textView.setTag("Del");
        }else{
            allRemind_textView.setText("全部提醒");
            allRemind_textView.setTag("");
        }

        mCalenderListViewAdapter.setCalendarList(calendarList);
        mCalenderListViewAdapter.setCalenderCell(calendarCellBean);
        mCalenderListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops calling this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
