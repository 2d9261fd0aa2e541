/*
 * Builds the absolute URLs the app calls by joining a server host with a path prefix and an
 * endpoint suffix, all read at call time rather than cached. Data endpoints go under WEB_APP and
 * per-user actions go under USER_PROT. Pages under /AppH5 attach straight to the host. The host
 * starts as a built-in value; initServerHost replaces it with the stored one, and setServerHost
 * changes both memory and storage, so initServerHost should run before any URL is built or those
 * URLs use the default host.
 */
package com.telrolia.app.config;

import android.content.Context;

import com.telrolia.app.utils.PrefsUtils;

public class Urls {
    /**
     * Shared by every builder below and by isServerUrl; builders assume it carries no trailing
     * slash because each suffix starts with "/".
     */
    public static String SERVER_HOST = "http://interface.service-host.example";

    /**
     * Prefix for read-only data endpoints; joined as host + WEB_APP + suffix.
     */
    public static final String WEB_APP = "/YBK58/ybk58ws/data/json";

    /**
     * Prefix for per-user actions such as comments, chat rooms and calendar reminders, used in
     * place of WEB_APP.
     */
    public static final String USER_PROT = "/YBK58/ybk58ws/user/json";

    public static String URL_EXCHANGELIST = "/getExchangeList";

    public static String URL_HOME_ADV = "/getHomeRollPicList";

    public static String URL_TOPEXCHANGEINFOLIST = "/getTopExchangeInfoList";

    public static final String URL_HOME_BLOCK = "/getDataList/homeBlock";

    public static String URL_HOME_NEW = "/getDataPageList/homeNewsList";

    public static String URL_SHISHIHANGQING = "/getAllExchangeInfoList";

    public static String URL_GONGGAO_TOUBU = "/getDataList/getSiteExchangeList";

    public static String URL_GONGGAO = "/getDataList/getNoticeType";

    public static String URL_GONGGAO_LIST = "/getDataPageList/getNoticeList";

    public static final String APP_WELCOME = "/getRollPicList/AppWelcome";

    public static final String APP_REMIN = "/getDataList/remindMsg";

    public static String URL_TODAY_PICLIST = "/getRollPicList/APP-HEADNEWS";

    public static String URL_TODAY_NEWNAEM = "/getDataList/newsTabName";

    public static String URL_HUOQUWENJIAOSUO_ZHANGFU = "/getRiseFallTopData";

    /**
     * Carries a %s placeholder; no getter here fills it, so a caller must run it through
     * String.format with the code before appending it to a host and prefix.
     */
    public static String URL_RISEFALLTOPDATA = "/getRiseFallTopData.do?cod=%s";

    public static String URL_HUOQUWENJIAOSUO_ZONGHESHUJU = "/getExchangeDetailInfoListV12";

    public static String URL_OPENACCOUNT_ZAIXIANKAIHU = "/getDataList/getOpenAccountUrlList";

    public static String URL_YOUQINGLIANJIE = "/getDataList/flinkList";

    public static String URL_LIANXIWENJIAOSUO = "/getDataList/contactExchangeList";

    public static String URL_DAPANPAIMING = "/getDataPageList/dailyInfoList";

    public static String URL_TABNAME = "/getDataList/activityTabName";

    public static String URL_PICLIST = "/getRollPicList/APP-ACTIVITY";

    public static String URL_HOMENEWS = "/getDataPageList/activityList";

    /**
     * This suffix and the other /AppH5 ones are joined to the host alone, without WEB_APP or
     * USER_PROT.
     */
    public static String URL_PERSONAL = "/AppH5/aboutUs.html";

    public static String URL_PERSONAL_ONE = "/AppH5/download.html";

    public static void initServerHost(Context context) {
        // Falls back to the current field value when nothing is stored, so on first launch the
        // built-in default stays in effect.
        SERVER_HOST = PrefsUtils.getString(context, PrefsUtils.KEY_SERVER_HOST, SERVER_HOST);
    }

    /**
     * host must be non-null, since endsWith is called on it directly.
     */
    public static void setServerHost(Context context, String host) {
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        SERVER_HOST = host;
        // The trimmed value is stored, so a later initServerHost restores the same form the
        // builders expect.
        PrefsUtils.putString(context, PrefsUtils.KEY_SERVER_HOST, host);
    }

    public static String getServerHost(Context context) {
        // Reads storage instead of the field, so it can differ from SERVER_HOST if the field was
        // changed elsewhere; with nothing stored it returns the field.
        return PrefsUtils.getString(context, PrefsUtils.KEY_SERVER_HOST, SERVER_HOST);
    }

    /** Whether the page is one of the server's own, the only pages the page bridge YBK serves. */
    public static boolean isServerUrl(String url) {
        return url != null && url.startsWith(SERVER_HOST + "/");
    }

    public static String getOpenAccount() {
        return SERVER_HOST + WEB_APP + URL_OPENACCOUNT_ZAIXIANKAIHU;
    }

    public static String getServiceCenterYouQingLianJie() {
        return SERVER_HOST + WEB_APP + URL_YOUQINGLIANJIE;
    }

    public static String getLianXiWenJiaoSuo() {
        return SERVER_HOST + WEB_APP + URL_LIANXIWENJIAOSUO;
    }

    public static String getUrlDapanpaiming() {
        return SERVER_HOST + WEB_APP + URL_DAPANPAIMING;
    }

    public static String getUrlTabname() {
        return SERVER_HOST + WEB_APP + URL_TABNAME;
    }

    public static String getUrlPiclist() {
        return SERVER_HOST + WEB_APP + URL_PICLIST;
    }

    public static String getUrlHomeAdv() {
        // Built from URL_HOMENEWS; the URL_HOME_ADV suffix is used by getAdvertUrl instead.
        return SERVER_HOST + WEB_APP + URL_HOMENEWS;
    }

    public static String getExchangeList() {
        return SERVER_HOST + WEB_APP + URL_EXCHANGELIST;
    }

    public static String getHomeBlock() {
        return SERVER_HOST + WEB_APP + URL_HOME_BLOCK;
    }

    public static String getHomeTop() {
        return SERVER_HOST + WEB_APP + URL_TOPEXCHANGEINFOLIST;
    }

    public static String getHomeNew() {
        return SERVER_HOST + WEB_APP + URL_HOME_NEW;
    }

    public static String getAdvertUrl() {
        return SERVER_HOST + WEB_APP + URL_HOME_ADV;
    }

    public static String getTodayNewTab() {
        return SERVER_HOST + WEB_APP + URL_TODAY_NEWNAEM;
    }

    public static String getAllExchangeInfo() {

        return SERVER_HOST + WEB_APP + URL_SHISHIHANGQING;
    }

    public static String getGongGaoHeadDate() {

        return SERVER_HOST + WEB_APP + URL_GONGGAO_TOUBU;
    }

    public static String getGongGaoFenlei() {

        return SERVER_HOST + WEB_APP + URL_GONGGAO;
    }

    public static String getGongGaoDataList() {

        return SERVER_HOST + WEB_APP + URL_GONGGAO_LIST;
    }

    public static String getTodayNewPicList() {

        return SERVER_HOST + WEB_APP + URL_TODAY_PICLIST;
    }

    public static String getDataTop10() {

        // Returns the same URL as getWenjiaosuoZongheData, since both use
        // URL_HUOQUWENJIAOSUO_ZHANGFU.
        return SERVER_HOST + WEB_APP + URL_HUOQUWENJIAOSUO_ZHANGFU;
    }

    public static String getWenjiaosuoZongheData() {

        return SERVER_HOST + WEB_APP + URL_HUOQUWENJIAOSUO_ZHANGFU;
    }

    public static String getDataCenterHeadView() {

        // Uses URL_HUOQUWENJIAOSUO_ZONGHESHUJU, which no other getter here reads.
        return SERVER_HOST + WEB_APP + URL_HUOQUWENJIAOSUO_ZONGHESHUJU;
    }

    public static String getPersonal() {

        return SERVER_HOST + URL_PERSONAL;
    }

    public static String getPersonalONE() {
        return SERVER_HOST + URL_PERSONAL_ONE;
    }

    /**
     * 直播房间
     */
    public static String LIVE_VIDEO_URL = "/getDataList/videoType";

    public static String getlLive_video() {
        // host() returns SERVER_HOST, so this is built the same way as the other WEB_APP getters.
        return host() + WEB_APP + LIVE_VIDEO_URL;
    }

    /**
     * 直播-房间列表-实时聊天
     */
    public static String URL_GetChatroomList = "/getChatroomList";

    public static String getURL_GetChatroomList() {
        // Goes under USER_PROT, so with the default host it ends in "/user/json/getChatroomList".
        return SERVER_HOST + USER_PROT + URL_GetChatroomList;
    }

    /**
     * AppStartup
     */
    public static String Url_AppStartup = "/appStartup";

    public static String getUrl_AppStartup() {
        return SERVER_HOST + WEB_APP + Url_AppStartup;
    }

    /**
     * 注册协议
     */
    public static String URL_ZIDINGYI = "/AppH5/regProtocol.html";

    public static String getURL_zidingyi() {
        return SERVER_HOST + URL_ZIDINGYI;
    }

    /**
     * 头条 tab标签
     */
    public static String Url_NewsTabName = "/getDataList/newsTabName";

    public static String getUrl_NewsTabName() {
        return SERVER_HOST + WEB_APP + Url_NewsTabName;
    }

    /**
     * 头条list
     */
    public static String Url_HomeNews = "/getDataPageList/topNewsList";

    public static String getUrl_HomeNews() {
        return SERVER_HOST + WEB_APP + Url_HomeNews;
    }

    /**
     * 添加评论
     */
    public static String URL_addCommentUrl = "/addComment";

    public static String getURL_addCommentUrl() {
        return SERVER_HOST + USER_PROT + URL_addCommentUrl;
    }

    /**
     * 首页--日历列表
     */
    public static String Url_rililiebiaoUrl = "/getMonthCalendarDataList/";

    public static String getUrl_rililiebiaoUrl() {
        // The suffix ends in "/", so the built URL ends with a slash, unlike most others here.
        return SERVER_HOST + WEB_APP + Url_rililiebiaoUrl;
    }

    /**
     * 保存提醒日历
     */
    public static String Url_SaveCalendarRemind = "/saveCalendarRemind/";

    public static String getUrl_SaveCalendarRemind() {

        return SERVER_HOST + USER_PROT + Url_SaveCalendarRemind;
    }

    /**
     * 删除提醒日历
     */
    public static String Url_DelCalendarRemind = "/delCalendarRemind";

    public static String getUrl_DelCalendarRemind() {

        return SERVER_HOST + USER_PROT + Url_DelCalendarRemind;
    }

    /**
     * 申购--日历列表
     */
    public static String Url_shengourililiebiaoUrl = "/getMonthCalendarDataList/";

    public static String getUrl_shengourililiebiaoUrl() {
        // Same suffix as Url_rililiebiaoUrl, so this returns the same URL as
        // getUrl_rililiebiaoUrl.
        return SERVER_HOST + WEB_APP + Url_shengourililiebiaoUrl;
    }

    /**
     * 申购--保存提醒日历
     */
    public static String Url_shenggouSaveCalendarRemind = "/saveCalendarRemind/";

    public static String getshenggouSaveCalendarRemind() {
        // Same suffix as Url_SaveCalendarRemind, so this matches getUrl_SaveCalendarRemind,
        // trailing slash included.
        return SERVER_HOST + USER_PROT + Url_shenggouSaveCalendarRemind;
    }

    /**
     * 删除提醒日历
     */
    public static String Url_ShenGouDelCalendarRemind = "/delCalendarRemind";

    public static String getUrl_ShenGouDelCalendarRemind() {

        // Url_DelCalendarRemind, Url_ShenGouDelCalendarRemind and Url_TixingDelCalendarRemind hold
        // the same path, so their three getters all return one URL.
        return SERVER_HOST + USER_PROT + Url_ShenGouDelCalendarRemind;
    }

    /**
     * 提醒日历列表
     */
    public static String Url_CalendarRemindList = "/getDataList/calendarRemindList";

    public static String getUrl_CalendarRemindList() {

        // A WEB_APP data endpoint, while adding and removing reminders go through USER_PROT.
        return SERVER_HOST + WEB_APP + Url_CalendarRemindList;
    }

    /**
     * 收藏的提醒日历列表
     */
    public static String Url_CollectionCalendarRemindList = "/getDataList/collectionCalendarRemindList";

    public static String getUrl_CollectionCalendarRemindList() {

        return SERVER_HOST + WEB_APP + Url_CollectionCalendarRemindList;
    }

    /**
     * 提醒日历-删除提醒
     */
    public static String Url_TixingDelCalendarRemind = "/delCalendarRemind";

    public static String getUrl_TixingDelCalendarRemind() {
        return SERVER_HOST + USER_PROT + Url_TixingDelCalendarRemind;
    }

    /**
     * 定制按钮
     */
    public static String Url_CUSTOM_URL = "/AppH5/hqList_custom.html?isApp=true&device=android&isLogin=true";

    public static String getUrl_CUSTOM_URL() {
        // Joined to the host alone, like the other /AppH5 pages.
        return SERVER_HOST + Url_CUSTOM_URL;
    }

    /**
     * 首页
     */
    public static String Url_ShouYe = "/AppH5/videoList.html?isApp=true&device=android&isLogin=true";

    public static String getUrl_ShouYe() {
        return SERVER_HOST + Url_ShouYe;
    }

    /**
     * 公告
     */
    public static String Url_GetNoticeType = "http://interface.service-host.example/YBK58/ybk58ws/data/json/getDataList/getNoticeTypeV12";

    public static String Url_GetSiteExchangeList = "http://interface.service-host.example/YBK58/ybk58ws/data/json/getDataList/getSiteExchangeList";

    public static String Url_GetNoticeList = "http://interface.service-host.example/YBK58/ybk58ws/data/json/getDataPageList/getNoticeListV12";

    public static String getHouseByBuildingId() {
        return null;
    }

    public static String getRoomTypesByUnit() {
        return null;
    }

    public static String getAllFloorByBuildingId() {
        return null;
    }

    public static String getRoomAreaByUnitOrRType() {
        return null;
    }

    public static String getBusinessInfo() {
        return null;
    }

    public static String getOneCustomerById() {
        return null;
    }

    public static String getMyCustomerList() {
        return null;
    }

    public static String getMonitorBackPaymentAnalysis() {
        return null;
    }

    public static String getFieldMonitor() {
        return null;
    }

    public static String getYQGJCustomer() {
        return null;
    }

    public static String getXSXSCustomer() {
        return null;
    }

    public static String getEstateManager() {
        return null;
    }

    public static String distributionCustomer() {
        return null;
    }

    public static String getFollowRecord() {
        return null;
    }

    public static String getCarouselPic() {
        return null;
    }

    public static String getDesignSketch() {
        return null;
    }

    public static String getNewMessage() {
        return null;
    }

    public static String getSaleAnalysis() {
        return null;
    }

    public static String getSalesRecord() {
        return null;
    }

    public static String getInterestDgree() {
        return null;
    }

    public static String getVagerange() {
        return null;
    }

    public static String getInterestHouse() {
        return null;
    }

    public static String getMTZL() {
        return null;
    }

    public static String getCustomerResource() {
        return null;
    }

    public static String getCustStatus() {
        return null;
    }

    public static String getGJFS() {
        return null;
    }

    public static String host() {
        // Returns the in-memory field, not the stored value that getServerHost reads.
        return SERVER_HOST;
    }

    public static String userPath(String protTag) {
        // Adds the "/" itself, so protTag should not start with one: userPath("addComment") gives
        // the same URL as getURL_addCommentUrl, while userPath("/addComment") would produce
        // "json//addComment".
        return SERVER_HOST + USER_PROT + "/" + protTag;
    }
}
