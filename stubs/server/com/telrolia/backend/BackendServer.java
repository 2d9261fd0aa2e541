/*
 * Stand-in for the app's backend server (the one host behind Urls.SERVER_HOST): a small local HTTP
 * server answering every path the app posts to under /YBK58/ybk58ws/data/json and
 * /YBK58/ybk58ws/user/json, from backend-data.json (stubs/server-data) and from what the app tells
 * it (users, captchas, reminders, comments, feedback, kept in memory). Test code only.
 */
package com.telrolia.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The backend stand-in. {@code new BackendServer().start()} listens on a free port of 127.0.0.1;
 * {@link #url()} is the value for {@code Urls.setServerHost}. It also answers absolute-URI request
 * lines, so it can be set as the JVM's HTTP proxy for the app's full URLs on the real host name.
 *
 * <p>Replies are JSON: {@code code} 10000 on success, otherwise another code and a
 * {@code message}; lists in {@code resultList}, pages in {@code resultObject.dataList} with
 * {@code resultObject.pageCount}, single objects in {@code resultObject}. A captcha "sent by SMS"
 * is printed to stdout and kept for {@link #lastCaptcha(String)}. Picture URLs in the data point at
 * /img/&lt;name&gt;.png (a plain generated image); page URLs at /h5/... and /AppH5/... (a plain
 * HTML page). Server threads are daemons, so a running server never keeps the JVM alive.
 */
public class BackendServer {

    public static final String DATA_PATH = "/YBK58/ybk58ws/data/json";
    public static final String USER_PATH = "/YBK58/ybk58ws/user/json";

    public static final int CODE_OK = 10000;
    public static final int CODE_FAIL = 10001;

    private final BackendData mData = new BackendData();
    private final Random mRandom = new SecureRandom();

    private HttpServer mHttpServer;
    private ExecutorService mExecutor;
    private String mHost;

    /** Ticks once per quote list reply, so figures change between calls. */
    private int mQuoteTick;

    /** Registered users by phone: phone, userId, nickname, password. */
    private final Map<String, Map<String, String>> mUsers = new LinkedHashMap<String, Map<String, String>>();
    private int mNextUserId = 10001;
    /** Last captcha sent to each phone, and the phones whose captcha was checked. */
    private final Map<String, String> mCaptchas = new HashMap<String, String>();
    private final List<String> mVerifiedPhones = new ArrayList<String>();
    /** Chat accounts by username: username, password, nickName. */
    private final Map<String, Map<String, String>> mEcUsers = new LinkedHashMap<String, Map<String, String>>();
    /** Reminders by userId: delId, oid, type, dateStr, collectionName. */
    private final Map<String, List<Map<String, String>>> mReminders = new LinkedHashMap<String, List<Map<String, String>>>();
    private int mNextDelId = 1;
    private final List<Map<String, String>> mComments = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> mSuggestions = new ArrayList<Map<String, String>>();
    private Map<String, String> mLastAppStartup;
    /** Last parameters per request path, and every request path in order. */
    private final Map<String, Map<String, String>> mLastParams = new HashMap<String, Map<String, String>>();
    private final List<String> mRequests = new ArrayList<String>();
    private final Map<String, byte[]> mImages = new HashMap<String, byte[]>();

    public BackendServer() {
        for (JSONObject u : BackendData.objects(mData.array("users"))) {
            Map<String, String> user = new LinkedHashMap<String, String>();
            user.put("phone", u.getString("phone"));
            user.put("userId", u.getString("userId"));
            user.put("nickname", u.getString("nickname"));
            user.put("password", u.getString("password"));
            mUsers.put(u.getString("phone"), user);
            mNextUserId = Math.max(mNextUserId, Integer.parseInt(u.getString("userId")) + 1);
        }
        for (JSONObject u : BackendData.objects(mData.array("ecUsers"))) {
            Map<String, String> ec = new LinkedHashMap<String, String>();
            ec.put("username", u.getString("username"));
            ec.put("password", u.getString("password"));
            ec.put("nickName", u.getString("nickName"));
            mEcUsers.put(u.getString("username"), ec);
        }
    }

    /** Starts listening on a free local port; returns this. */
    public BackendServer start() {
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        // HttpServer's dispatcher thread takes the daemon state of the thread that starts it.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mHttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
                    mExecutor = Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "BackendServer");
                        t.setDaemon(true);
                        return t;
                    });
                    mHttpServer.setExecutor(mExecutor);
                    mHttpServer.createContext("/", exchange -> handle(exchange));
                    mHttpServer.start();
                } catch (Exception e) {
                    failure.set(e);
                }
            }
        }, "BackendServer-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure.get() != null) {
            throw new IllegalStateException("BackendServer could not start", failure.get());
        }
        mHost = "http://127.0.0.1:" + port();
        System.out.println("[BackendServer] listening on " + mHost);
        return this;
    }

    public void stop() {
        if (mHttpServer != null) {
            mHttpServer.stop(0);
            mExecutor.shutdownNow();
        }
    }

    public int port() {
        return mHttpServer.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;", the value for Urls.setServerHost. */
    public String url() {
        return mHost;
    }

    // ---- what a test can look at ----

    /** The last captcha sent to the phone (registration or password reset), or null. */
    public synchronized String lastCaptcha(String phone) {
        return mCaptchas.get(phone);
    }

    /** Parameters of the last appStartup report, or null. */
    public synchronized Map<String, String> lastAppStartup() {
        return mLastAppStartup == null ? null : new LinkedHashMap<String, String>(mLastAppStartup);
    }

    /** Feedback received: title, content, contact, deviceId, time. */
    public synchronized List<Map<String, String>> suggestions() {
        return copy(mSuggestions);
    }

    /** Comments received: userId, nickname, oid, comment, time. */
    public synchronized List<Map<String, String>> comments() {
        return copy(mComments);
    }

    /** A user's reminders: delId, oid, type ("1" or "2"), dateStr, collectionName. */
    public synchronized List<Map<String, String>> reminders(String userId) {
        List<Map<String, String>> list = mReminders.get(userId);
        return list == null ? new ArrayList<Map<String, String>>() : copy(list);
    }

    /** Registered users (seeded ones first): phone, userId, nickname, password. */
    public synchronized List<Map<String, String>> users() {
        return copy(new ArrayList<Map<String, String>>(mUsers.values()));
    }

    /** The registered user with this phone, or null. */
    public synchronized Map<String, String> user(String phone) {
        Map<String, String> user = mUsers.get(phone);
        return user == null ? null : new LinkedHashMap<String, String>(user);
    }

    /** Chat accounts handed out or seeded: username, password, nickName. */
    public synchronized List<Map<String, String>> ecUsers() {
        return copy(new ArrayList<Map<String, String>>(mEcUsers.values()));
    }

    /** Number of quote list replies so far. */
    public synchronized int quoteTick() {
        return mQuoteTick;
    }

    /** Parameters of the last request to a path (e.g. DATA_PATH + "/getDataPageList/getNoticeListV12"), or null. */
    public synchronized Map<String, String> lastParams(String path) {
        Map<String, String> params = mLastParams.get(path);
        return params == null ? null : new LinkedHashMap<String, String>(params);
    }

    /** Every request path received, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(mRequests);
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : list) {
            out.add(new LinkedHashMap<String, String>(m));
        }
        return out;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // With the server as a proxy the request line holds an absolute URI; its path is the
            // same.
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (contentType == null || !contentType.contains("json"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }

            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", image(path.substring("/img/".length())));
                return;
            }
            if (path.startsWith("/h5/") || path.startsWith("/AppH5/")) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path
                        + "</title></head><body><h3>" + path + "</h3></body></html>";
                send(exchange, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }

            JSONObject reply;
            synchronized (this) {
                mRequests.add(path);
                mLastParams.put(path, params);
                if (path.startsWith(DATA_PATH + "/")) {
                    reply = data(path.substring(DATA_PATH.length()), params);
                } else if (path.startsWith(USER_PATH + "/")) {
                    reply = user(path.substring(USER_PATH.length()), params);
                } else {
                    reply = null;
                }
            }
            if (reply == null) {
                JSONObject notFound = fail("接口不存在: " + path);
                notFound.put("code", 404);
                sendJson(exchange, 404, notFound);
            } else {
                sendJson(exchange, 200, reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject error = fail("服务器错误: " + e);
            error.put("code", 500);
            sendJson(exchange, 500, error);
        } finally {
            exchange.close();
        }
    }

    private void sendJson(HttpExchange exchange, int status, JSONObject reply) throws IOException {
        String text = JSON.toJSONString(reply).replace("{host}", mHost);
        send(exchange, status, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- reply shapes ----

    private static JSONObject ok() {
        JSONObject reply = new JSONObject(true);
        reply.put("code", CODE_OK);
        reply.put("message", "操作成功");
        return reply;
    }

    private static JSONObject fail(String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", CODE_FAIL);
        reply.put("message", message);
        return reply;
    }

    private static JSONObject list(JSONArray list) {
        JSONObject reply = ok();
        reply.put("resultList", list);
        return reply;
    }

    private static JSONObject object(Object object) {
        JSONObject reply = ok();
        reply.put("resultObject", object);
        return reply;
    }

    /** One page of the list by pageSize (default 10) and pageIndex (from 1). */
    private static JSONObject page(List<JSONObject> all, Map<String, String> params) {
        int pageSize = intParam(params, "pageSize", 10);
        int pageIndex = intParam(params, "pageIndex", 1);
        if (pageSize < 1) {
            pageSize = 10;
        }
        if (pageIndex < 1) {
            pageIndex = 1;
        }
        JSONArray dataList = new JSONArray();
        for (int i = (pageIndex - 1) * pageSize; i < all.size() && i < pageIndex * pageSize; i++) {
            dataList.add(all.get(i));
        }
        JSONObject resultObject = new JSONObject(true);
        resultObject.put("dataList", dataList);
        resultObject.put("pageCount", (all.size() + pageSize - 1) / pageSize);
        resultObject.put("totalCount", all.size());
        return object(resultObject);
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    // ---- /YBK58/ybk58ws/data/json ----

    private JSONObject data(String path, Map<String, String> params) {
        if (path.startsWith("/getRollPicList/")) {
            return banners(path.substring("/getRollPicList/".length()));
        }
        if (path.startsWith("/getMonthCalendarDataList/")) {
            return monthCalendar(path.substring("/getMonthCalendarDataList/".length()), params);
        }
        switch (path) {
            case "/appStartup":
                mLastAppStartup = new LinkedHashMap<String, String>(params);
                return ok();
            case "/getExchangeList":
                return exchangesAs("code", "code", "appShortName", "appShortName",
                        "exchangeName", "exchangeName", "ecode", "ecode",
                        "exchangeLogoUrl", "exchangeLogoUrl");
            case "/getAllExchangeInfoList":
                return quotes(false);
            case "/getTopExchangeInfoList":
                return quotes(true);
            case "/getHomeRollPicList":
                return banners("APP-HOME");
            case "/getDataList/homeBlock":
                return list(mData.array("homeBlocks"));
            case "/getDataPageList/homeNewsList":
                return page(newsItems(mData.array("homeNews"), null), params);
            case "/getDataList/getSiteExchangeList":
                return siteExchangeList();
            case "/getDataList/getNoticeTypeV12":
            case "/getDataList/getNoticeType":
                return list(mData.array("noticeTypes"));
            case "/getDataPageList/getNoticeListV12":
            case "/getDataPageList/getNoticeList":
                return noticeList(params);
            case "/getDataList/newsTabName":
                return list(mData.array("newsTabs"));
            case "/getDataPageList/topNewsList":
                return page(newsItems(mData.array("news"), param(params, "ptype")), params);
            case "/getDataList/activityTabName":
                return list(mData.array("activityTabs"));
            case "/getDataPageList/activityList":
                return page(newsItems(mData.array("activities"), param(params, "ptype")), params);
            case "/getDataList/videoType":
                return list(mData.array("videoTypes"));
            case "/getDataList/contactExchangeList":
                return exchangesAs("cname", "appShortName", "fullname", "exchangeName",
                        "cphone", "cphone", "serviceqq", "serviceqq", "hrefUrl", "hrefUrl");
            case "/getDataList/flinkList":
                return list(mData.array("flinks"));
            case "/getDataList/getOpenAccountUrlList":
                return exchangesAs("ename", "appShortName", "ecode", "code",
                        "logoUrl", "exchangeLogoUrl", "openAccountUrl", "openAccountUrl");
            case "/getDataList/calendarRemindList":
                return remindList("1", params);
            case "/getDataList/collectionCalendarRemindList":
                return remindList("2", params);
            case "/getRiseFallTopData":
                return riseFallTopData(params);
            case "/getExchangeDetailInfoListV12":
                return exchangeDetail(params);
            case "/addSuggestion":
                return addSuggestion(params);
            case "/getEcUserInfo":
                return ecUserInfo(params);
            default:
                return null;
        }
    }

    private JSONObject banners(String position) {
        JSONArray list = mData.mRoot.getJSONObject("banners").getJSONArray(position);
        return list(list == null ? new JSONArray() : list);
    }

    /** Each exchange as a list item: the pairs name the reply's field, then the data file's. */
    private JSONObject exchangesAs(String... outAndIn) {
        JSONArray list = new JSONArray();
        for (JSONObject e : BackendData.objects(mData.array("exchanges"))) {
            JSONObject item = new JSONObject(true);
            for (int i = 0; i < outAndIn.length; i += 2) {
                item.put(outAndIn[i], e.getString(outAndIn[i + 1]));
            }
            list.add(item);
        }
        return list(list);
    }

    /** All exchanges' quotes, or those marked "top"; each call is one tick. */
    private JSONObject quotes(boolean topOnly) {
        int tick = ++mQuoteTick;
        JSONArray list = new JSONArray();
        List<JSONObject> exchanges = BackendData.objects(mData.array("exchanges"));
        for (int i = 0; i < exchanges.size(); i++) {
            JSONObject e = exchanges.get(i);
            if (!topOnly || e.getBooleanValue("top")) {
                list.add(mData.quote(e, i, tick));
            }
        }
        JSONObject reply = list(list);
        reply.put("dataInterval", mData.dataInterval());
        return reply;
    }

    /** Notice tabs: "全部" (empty ecode, every exchange) and one per exchange by numeric ecode. */
    private JSONObject siteExchangeList() {
        JSONArray list = new JSONArray();
        JSONObject all = new JSONObject(true);
        all.put("ename", "全部");
        all.put("ecode", "");
        list.add(all);
        for (JSONObject e : BackendData.objects(mData.array("exchanges"))) {
            JSONObject item = new JSONObject(true);
            item.put("ename", e.getString("appShortName"));
            item.put("ecode", e.getString("ecode"));
            list.add(item);
        }
        return list(list);
    }

    /** Notices, newest first, filtered by ecode and ptype when given. */
    private JSONObject noticeList(Map<String, String> params) {
        String ecode = param(params, "ecode");
        String ptype = param(params, "ptype");
        Map<String, String> names = new HashMap<String, String>();
        for (JSONObject e : BackendData.objects(mData.array("exchanges"))) {
            names.put(e.getString("ecode"), e.getString("appShortName"));
        }
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject n : BackendData.objects(mData.array("notices"))) {
            if ((!ecode.isEmpty() && !ecode.equals(n.getString("ecode")))
                    || (!ptype.isEmpty() && !ptype.equals(n.getString("ptype")))) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("arcId", n.getString("arcId"));
            item.put("eid", n.getString("ecode"));
            item.put("allTitle", n.getString("allTitle"));
            item.put("exchangeName", names.get(n.getString("ecode")));
            item.put("dateStr", mData.dateStr(n));
            item.put("hrefUrl", n.getString("hrefUrl"));
            all.add(item);
        }
        all.sort((a, b) -> {
            int byDate = b.getString("dateStr").compareTo(a.getString("dateStr"));
            return byDate != 0 ? byDate : b.getString("arcId").compareTo(a.getString("arcId"));
        });
        return page(all, params);
    }

    /** News-like items (title, description, litImgUrl, hrefUrl, dateStr), newest first. */
    private List<JSONObject> newsItems(JSONArray source, String ptype) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject n : BackendData.objects(source)) {
            if (ptype != null && !ptype.isEmpty() && !ptype.equals(n.getString("ptype"))) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("title", n.getString("title"));
            item.put("description", n.getString("description"));
            item.put("litImgUrl", n.getString("litImgUrl"));
            item.put("hrefUrl", n.getString("hrefUrl"));
            item.put("dateStr", mData.dateStr(n));
            all.add(item);
        }
        all.sort((a, b) -> b.getString("dateStr").compareTo(a.getString("dateStr")));
        return all;
    }

    private JSONObject riseFallTopData(Map<String, String> params) {
        JSONObject e = mData.exchangeByCode(param(params, "ecode"));
        if (e == null) {
            return fail("交易所不存在");
        }
        return object(mData.rankings(e));
    }

    private JSONObject exchangeDetail(Map<String, String> params) {
        List<JSONObject> exchanges = BackendData.objects(mData.array("exchanges"));
        String ecode = param(params, "ecode");
        for (int i = 0; i < exchanges.size(); i++) {
            if (exchanges.get(i).getString("code").equals(ecode)) {
                return object(mData.detail(exchanges.get(i), i, mQuoteTick));
            }
        }
        return fail("交易所不存在");
    }

    private JSONObject addSuggestion(Map<String, String> params) {
        if (param(params, "content").isEmpty()) {
            return fail("请填写反馈意见");
        }
        Map<String, String> suggestion = new LinkedHashMap<String, String>();
        suggestion.put("title", param(params, "title"));
        suggestion.put("content", param(params, "content"));
        suggestion.put("contact", param(params, "contact"));
        suggestion.put("deviceId", param(params, "deviceId"));
        suggestion.put("time", BackendData.now());
        mSuggestions.add(suggestion);
        return ok();
    }

    /** Nicknames of chat accounts: username "ALL" for every account, else a comma list. */
    private JSONObject ecUserInfo(Map<String, String> params) {
        String username = param(params, "username");
        JSONArray list = new JSONArray();
        for (Map<String, String> ec : mEcUsers.values()) {
            if ("ALL".equals(username) || Arrays.asList(username.split(",")).contains(ec.get("username"))) {
                JSONObject item = new JSONObject(true);
                item.put("username", ec.get("username"));
                item.put("nickName", ec.get("nickName"));
                list.add(item);
            }
        }
        return list(list);
    }

    // ---- calendar ----

    /**
     * A month's entries of calendar type 1 or 2 (monthStr "yyyy-MM"); isRemind and delId tell
     * whether the user (userId, may be empty) has a reminder for the entry.
     */
    private JSONObject monthCalendar(String type, Map<String, String> params) {
        JSONArray entries = mData.calendar(type);
        if (entries == null) {
            return fail("日历类型不存在");
        }
        String monthStr = param(params, "monthStr");
        if (monthStr.isEmpty()) {
            return fail("请选择月份");
        }
        List<Map<String, String>> reminders = mReminders.get(param(params, "userId"));
        JSONArray list = new JSONArray();
        for (JSONObject entry : BackendData.objects(entries)) {
            if (!entry.getString("dateStr").startsWith(monthStr + "-")) {
                continue;
            }
            JSONObject item = entry.clone();
            Map<String, String> reminder = findReminder(reminders, type, entry.getString("oid"));
            item.put("isRemind", reminder != null ? "Y" : "N");
            item.put("delId", reminder != null ? reminder.get("delId") : "");
            list.add(item);
        }
        return list(list);
    }

    private static Map<String, String> findReminder(List<Map<String, String>> reminders, String type, String oid) {
        if (reminders != null) {
            for (Map<String, String> r : reminders) {
                if (r.get("type").equals(type) && r.get("oid").equals(oid)) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The user's reminders of one calendar type, by day. */
    private JSONObject remindList(String type, Map<String, String> params) {
        String userId = param(params, "userId");
        if (userId.isEmpty()) {
            return fail("请先登录");
        }
        List<Map<String, String>> reminders = new ArrayList<Map<String, String>>();
        if (mReminders.containsKey(userId)) {
            reminders.addAll(mReminders.get(userId));
        }
        reminders.sort((a, b) -> a.get("dateStr").compareTo(b.get("dateStr")));
        JSONArray list = new JSONArray();
        for (Map<String, String> r : reminders) {
            if (!r.get("type").equals(type)) {
                continue;
            }
            JSONObject entry = mData.calendarEntry(type, r.get("oid"));
            JSONObject item = new JSONObject(true);
            item.put("oid", r.get("oid"));
            item.put("delId", r.get("delId"));
            item.put("cCode", entry.getString("collectionCode"));
            item.put("cName", entry.getString("collectionName"));
            item.put("eName", entry.getString("exchangeName"));
            item.put("pCnt", entry.getString("purchaseCnt"));
            item.put("price", entry.getString("price"));
            item.put("cType", entry.getString("collectionType"));
            item.put("hrefUrl", entry.getString("hrefUrl"));
            list.add(item);
        }
        return list(list);
    }

    /** Sets reminders for the comma list of oids of calendar type 1 or 2. */
    private JSONObject saveCalendarRemind(String type, Map<String, String> params) {
        if (mData.calendar(type) == null) {
            return fail("日历类型不存在");
        }
        String userId = param(params, "userId");
        if (userId.isEmpty() || findUserById(userId) == null) {
            return fail("请先登录");
        }
        List<Map<String, String>> reminders = mReminders.get(userId);
        if (reminders == null) {
            reminders = new ArrayList<Map<String, String>>();
            mReminders.put(userId, reminders);
        }
        int found = 0;
        for (String oid : param(params, "oid").split(",")) {
            JSONObject entry = mData.calendarEntry(type, oid.trim());
            if (entry == null) {
                continue;
            }
            found++;
            if (findReminder(reminders, type, entry.getString("oid")) == null) {
                Map<String, String> reminder = new LinkedHashMap<String, String>();
                reminder.put("delId", String.valueOf(mNextDelId++));
                reminder.put("oid", entry.getString("oid"));
                reminder.put("type", type);
                reminder.put("dateStr", entry.getString("dateStr"));
                reminder.put("collectionName", entry.getString("collectionName"));
                reminders.add(reminder);
            }
        }
        return found > 0 ? ok() : fail("提醒信息不存在");
    }

    /** Deletes the user's reminders by a comma list of delIds. */
    private JSONObject delCalendarRemind(Map<String, String> params) {
        String userId = param(params, "userId");
        if (userId.isEmpty()) {
            return fail("请先登录");
        }
        List<Map<String, String>> reminders = mReminders.get(userId);
        int removed = 0;
        if (reminders != null) {
            for (String delId : param(params, "oid").split(",")) {
                for (int i = reminders.size() - 1; i >= 0; i--) {
                    if (reminders.get(i).get("delId").equals(delId.trim())) {
                        reminders.remove(i);
                        removed++;
                    }
                }
            }
        }
        return removed > 0 ? ok() : fail("提醒不存在");
    }

    // ---- /YBK58/ybk58ws/user/json ----

    private JSONObject user(String path, Map<String, String> params) {
        if (path.startsWith("/saveCalendarRemind/")) {
            return saveCalendarRemind(path.substring("/saveCalendarRemind/".length()), params);
        }
        switch (path) {
            case "/sendCaptchaMsg":
                return sendCaptcha(param(params, "phoneNum"), false);
            case "/checkCaptchaMsg":
            case "/checkPwdModifyCaptchaMsg":
                return checkCaptcha(param(params, "phoneNum"), param(params, "captcha"));
            case "/sendPwdModifyCaptchaMsg":
                return sendCaptcha(param(params, "phoneNum"), true);
            case "/saveUser":
                return saveUser(params);
            case "/login":
                return login(params);
            case "/modifyUser":
                return modifyUser(params);
            case "/saveEcUser":
                return saveEcUser(params);
            case "/getChatroomList":
                return list(mData.array("chatrooms"));
            case "/addComment":
                return addComment(params);
            case "/delCalendarRemind":
                return delCalendarRemind(params);
            default:
                return null;
        }
    }

    /**
     * Sends a six-digit captcha "by SMS" (printed to stdout). Registration refuses a registered
     * phone; a password reset refuses an unknown one.
     */
    private JSONObject sendCaptcha(String phone, boolean forPasswordReset) {
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        if (!forPasswordReset && mUsers.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        if (forPasswordReset && !mUsers.containsKey(phone)) {
            return fail("该手机号未注册");
        }
        String captcha = String.format(Locale.US, "%06d", mRandom.nextInt(1000000));
        mCaptchas.put(phone, captcha);
        mVerifiedPhones.remove(phone);
        System.out.println("[BackendServer] SMS to " + phone + ": 验证码 " + captcha);
        return ok();
    }

    private JSONObject checkCaptcha(String phone, String captcha) {
        String sent = mCaptchas.get(phone);
        if (sent == null) {
            return fail("请先获取验证码");
        }
        if (!sent.equals(captcha)) {
            return fail("验证码错误");
        }
        if (!mVerifiedPhones.contains(phone)) {
            mVerifiedPhones.add(phone);
        }
        return ok();
    }

    private JSONObject saveUser(Map<String, String> params) {
        String phone = param(params, "username");
        String password = param(params, "uspwd");
        String nickname = param(params, "nickname");
        if (mUsers.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        if (!mVerifiedPhones.contains(phone)) {
            return fail("请先验证手机号");
        }
        if (password.isEmpty()) {
            return fail("请输入密码");
        }
        if (nickname.isEmpty()) {
            nickname = "用户" + phone.substring(phone.length() - 4);
        }
        Map<String, String> user = new LinkedHashMap<String, String>();
        user.put("phone", phone);
        user.put("userId", String.valueOf(mNextUserId++));
        user.put("nickname", nickname);
        user.put("password", password);
        mUsers.put(phone, user);
        mVerifiedPhones.remove(phone);
        return ok();
    }

    private JSONObject login(Map<String, String> params) {
        Map<String, String> user = mUsers.get(param(params, "username"));
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (!user.get("password").equals(params.get("uspwd"))) {
            return fail("密码错误");
        }
        JSONObject body = new JSONObject(true);
        body.put("userId", user.get("userId"));
        body.put("nickName", user.get("nickname"));
        return object(body);
    }

    /** Sets a new password; the captcha must be the one last sent to the phone. */
    private JSONObject modifyUser(Map<String, String> params) {
        String phone = param(params, "username");
        Map<String, String> user = mUsers.get(phone);
        if (user == null) {
            return fail("该手机号未注册");
        }
        String sent = mCaptchas.get(phone);
        if (sent == null || !sent.equals(param(params, "captcha"))) {
            return fail("验证码错误");
        }
        if (param(params, "uspwd").isEmpty()) {
            return fail("请输入密码");
        }
        user.put("password", param(params, "uspwd"));
        mCaptchas.remove(phone);
        return ok();
    }

    /** The chat account of the user (userId), or of the device (devId) when userId is empty. */
    private JSONObject saveEcUser(Map<String, String> params) {
        String userId = param(params, "userId");
        String devId = param(params, "devId");
        String username;
        String nickName;
        if (!userId.isEmpty()) {
            Map<String, String> user = findUserById(userId);
            if (user == null) {
                return fail("用户不存在");
            }
            username = "ybk_u" + userId;
            nickName = user.get("nickname");
        } else {
            String device = devId.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
            if (device.isEmpty()) {
                return fail("缺少设备号");
            }
            if (device.length() > 24) {
                device = device.substring(device.length() - 24);
            }
            username = "ybk_d" + device;
            nickName = "游客" + device.substring(Math.max(0, device.length() - 4));
        }
        Map<String, String> ec = mEcUsers.get(username);
        if (ec == null) {
            ec = new LinkedHashMap<String, String>();
            ec.put("username", username);
            ec.put("password", "pw" + Integer.toHexString(username.hashCode()));
            mEcUsers.put(username, ec);
        }
        ec.put("nickName", nickName);
        JSONObject body = new JSONObject(true);
        body.put("username", ec.get("username"));
        body.put("password", ec.get("password"));
        body.put("nickName", ec.get("nickName"));
        return object(body);
    }

    private JSONObject addComment(Map<String, String> params) {
        Map<String, String> user = findUserById(param(params, "userId"));
        if (user == null) {
            return fail("请先登录");
        }
        if (param(params, "comment").isEmpty()) {
            return fail("评论内容不能为空");
        }
        Map<String, String> comment = new LinkedHashMap<String, String>();
        comment.put("userId", user.get("userId"));
        comment.put("nickname", user.get("nickname"));
        comment.put("oid", param(params, "oid"));
        comment.put("comment", param(params, "comment"));
        comment.put("time", BackendData.now());
        mComments.add(comment);
        return ok();
    }

    private Map<String, String> findUserById(String userId) {
        for (Map<String, String> user : mUsers.values()) {
            if (user.get("userId").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    // ---- placeholder pictures ----

    /** A plain PNG in a colour taken from the name; banners are wide, the rest square. */
    private synchronized byte[] image(String name) {
        byte[] png = mImages.get(name);
        if (png == null) {
            int rgb = 0x404040 | (name.hashCode() & 0x7f7f7f) | 0x202020;
            png = name.startsWith("banner") ? Png.solid(360, 150, rgb) : Png.solid(96, 96, rgb);
            mImages.put(name, png);
        }
        return png;
    }
}
