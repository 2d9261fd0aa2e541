/*
 * Stand-in for the app's backend server: its data, read from backend-data.json on the test
 * classpath (stubs/server-data), plus the figures derived from it (quotes, rankings, calendar
 * entries). Used by BackendServer only.
 */
package com.telrolia.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The backend's data. Dates are counted from the day the data is loaded (the server start):
 * "daysAgo" of news and notices, and the calendar days of the previous, current and next month.
 */
class BackendData {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The five rankings of getRiseFallTopData, in the app's order. */
    static final String[] RANKINGS = {"rise", "fall", "totalAmount", "totalMoney", "turnover"};

    final JSONObject mRoot;
    final LocalDate mToday;
    /** Calendar entries by type ("1" subscription, "2" custody), sorted by day. */
    final JSONArray mCalendar1 = new JSONArray();
    final JSONArray mCalendar2 = new JSONArray();

    BackendData() {
        mRoot = JSON.parseObject(readResource("/backend-data.json"));
        // LocalDate.now() reads the real clock even inside a Robolectric sandbox.
        mToday = LocalDate.now();
        buildCalendar();
    }

    private static String readResource(String name) {
        try (InputStream in = BackendData.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException(name + " is not on the classpath");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JSONArray array(String key) {
        return mRoot.getJSONArray(key);
    }

    int dataInterval() {
        return mRoot.getIntValue("dataInterval");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of an item with "daysAgo" and "time"; a time later today than now is
     * moved to the day before, so nothing is dated in the future.
     */
    String dateStr(JSONObject item) {
        LocalDateTime date = LocalDateTime.of(mToday.minusDays(item.getIntValue("daysAgo")),
                LocalTime.parse(item.getString("time")));
        if (date.isAfter(LocalDateTime.now())) {
            date = date.minusDays(1);
        }
        return date.format(DATE_TIME);
    }

    JSONObject exchangeByCode(String code) {
        for (JSONObject e : objects(array("exchanges"))) {
            if (e.getString("code").equals(code)) {
                return e;
            }
        }
        return null;
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    // ---- quotes ----

    /**
     * One exchange's quote at a tick: the gain moves a little with each tick, so two calls give
     * different figures. A suspended exchange stays at yesterday's price (riseFlag "4").
     */
    JSONObject quote(JSONObject e, int index, int tick) {
        double yester = e.getDoubleValue("yesterBalancePrice");
        boolean suspended = e.getBooleanValue("suspended");
        double gain = 0;
        if (!suspended) {
            gain = e.getDoubleValue("baseGain") + (((tick * 7 + index * 3) % 9) - 4) * 0.0006;
            gain = Math.round(gain * 10000) / 10000.0;
        }
        double cur = yester * (1 + gain);
        double sumNum = e.getDoubleValue("sumNum") + (suspended ? 0 : tick * 0.37 * (index + 1));
        double sumMoney = e.getDoubleValue("sumMoney") + (suspended ? 0 : tick * 15630.5 * (index + 1));

        JSONObject q = new JSONObject(true);
        q.put("exchangeCode", e.getString("code"));
        q.put("exchangeName", e.getString("exchangeName"));
        q.put("appShortName", e.getString("appShortName"));
        q.put("exchangeLogoUrl", e.getString("exchangeLogoUrl"));
        q.put("detailDataHref", e.getString("detailDataHref"));
        q.put("curPrice", money(cur));
        // A decimal fraction in text form: "0.0123" is a 1.23% rise.
        q.put("currentGains", String.format(Locale.US, "%.4f", gain));
        q.put("riseFlag", suspended ? "4" : gain > 0 ? "1" : gain < 0 ? "2" : "3");
        q.put("sumNum", money(sumNum));
        q.put("sumMoney", money(sumMoney));
        return q;
    }

    /** The data centre's header figures of one exchange at a tick. */
    JSONObject detail(JSONObject e, int index, int tick) {
        JSONObject q = quote(e, index, tick);
        double yester = e.getDoubleValue("yesterBalancePrice");
        q.put("yesterBalancePrice", money(yester));
        if (e.getBooleanValue("suspended")) {
            q.put("openPrice", "");
            q.put("highPrice", "");
            q.put("lowPrice", "");
        } else {
            double cur = q.getDoubleValue("curPrice");
            double open = yester * (1 + e.getDoubleValue("baseGain") / 3);
            q.put("openPrice", money(open));
            q.put("highPrice", money(Math.max(cur, open) * 1.004));
            q.put("lowPrice", money(Math.min(cur, open) * 0.995));
        }
        q.put("haveIdx", e.getString("haveIdx"));
        q.put("sumNumStr", money(q.getDoubleValue("sumNum")) + "万克");
        q.put("sumMoneyStr", bigMoney(q.getDoubleValue("sumMoney")));
        return q;
    }

    /** One product row of the rankings. */
    JSONObject product(JSONObject e, JSONObject p) {
        double yester = p.getDoubleValue("yesterBalancePrice");
        double gain = p.getDoubleValue("gain");
        double cur = yester * (1 + gain);
        double turnover = p.getDoubleValue("turnover");
        double totalAmount = p.getDoubleValue("totalAmount");
        double totalMoney = p.getDoubleValue("totalMoney");

        JSONObject r = new JSONObject(true);
        r.put("code", p.getString("code"));
        r.put("fullname", p.getString("fullname"));
        r.put("exchangeCode", e.getString("code"));
        r.put("hrefUrl", "{host}/h5/product/" + p.getString("code") + ".html");
        r.put("curPrice", money(cur));
        r.put("currentGains", String.format(Locale.US, "%.2f%%", gain * 100));
        r.put("riseFlag", gain > 0 ? "1" : gain < 0 ? "-1" : "0");
        r.put("yesterBalancePrice", money(yester));
        r.put("openPrice", money(yester * (1 + gain / 2)));
        r.put("highPrice", money(Math.max(cur, yester) * 1.01));
        r.put("lowPrice", money(Math.min(cur, yester) * 0.99));
        r.put("totalAmount", money(totalAmount));
        r.put("totalAmountStr", money(totalAmount) + "万");
        r.put("totalMoney", money(totalMoney));
        r.put("totalMoneyStr", bigMoney(totalMoney));
        r.put("turnover", String.format(Locale.US, "%.4f", turnover));
        r.put("turnoverDouble", String.format(Locale.US, "%.4f", turnover));
        r.put("turnoverPercent", String.format(Locale.US, "%.2f%%", turnover * 100));
        r.put("_gain", gain);
        return r;
    }

    /**
     * The rankings of one exchange: the top ten of each list the exchange has ("rankings" in the
     * data; a list it lacks is left out of the reply).
     */
    JSONObject rankings(JSONObject e) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : objects(e.getJSONArray("products"))) {
            rows.add(product(e, p));
        }
        List<String> present = e.getJSONArray("rankings").toJavaList(String.class);
        JSONObject result = new JSONObject(true);
        for (String name : RANKINGS) {
            if (!present.contains(name)) {
                continue;
            }
            List<JSONObject> list = new ArrayList<JSONObject>(rows);
            Comparator<JSONObject> order;
            if ("rise".equals(name)) {
                list.removeIf(r -> r.getDoubleValue("_gain") <= 0);
                order = Comparator.comparingDouble((JSONObject r) -> r.getDoubleValue("_gain")).reversed();
            } else if ("fall".equals(name)) {
                list.removeIf(r -> r.getDoubleValue("_gain") >= 0);
                order = Comparator.comparingDouble((JSONObject r) -> r.getDoubleValue("_gain"));
            } else {
                final String key = name;
                order = Comparator.comparingDouble((JSONObject r) -> r.getDoubleValue(key)).reversed();
            }
            list.sort(order);
            JSONArray out = new JSONArray();
            for (int i = 0; i < list.size() && i < 10; i++) {
                JSONObject row = list.get(i).clone();
                row.remove("_gain");
                out.add(row);
            }
            result.put(name + "Data", out);
        }
        return result;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String bigMoney(double yuan) {
        if (yuan >= 100000000) {
            return String.format(Locale.US, "%.2f亿", yuan / 100000000);
        }
        return String.format(Locale.US, "%.2f万", yuan / 10000);
    }

    // ---- calendar ----

    /**
     * Entries on calendar.monthDays of the previous, current and next month and on
     * calendar.daysAfterToday (0 is today). Type 1: one or two subscriptions a day. Type 2: an
     * apply entry a day (isApply "Y") and, every other day, a custody entry (isProcess "Y").
     */
    private void buildCalendar() {
        JSONObject cal = mRoot.getJSONObject("calendar");
        TreeSet<LocalDate> days = new TreeSet<LocalDate>();
        YearMonth current = YearMonth.from(mToday);
        for (int m = -1; m <= 1; m++) {
            YearMonth month = current.plusMonths(m);
            for (Object d : cal.getJSONArray("monthDays")) {
                days.add(month.atDay(((Number) d).intValue()));
            }
        }
        for (Object d : cal.getJSONArray("daysAfterToday")) {
            days.add(mToday.plusDays(((Number) d).intValue()));
        }
        List<JSONObject> products1 = objects(cal.getJSONObject("products").getJSONArray("1"));
        List<JSONObject> products2 = objects(cal.getJSONObject("products").getJSONArray("2"));
        int oid1 = 1000;
        int oid2 = 2000;
        int i = 0;
        for (LocalDate day : days) {
            String dateStr = day.format(DAY);
            mCalendar1.add(entry(products1.get(i % products1.size()), ++oid1, dateStr, "Y", "N"));
            if (i % 2 == 0) {
                mCalendar1.add(entry(products1.get((i + 3) % products1.size()), ++oid1, dateStr, "Y", "N"));
            }
            mCalendar2.add(entry(products2.get(i % products2.size()), ++oid2, dateStr, "Y", "N"));
            if (i % 2 == 1) {
                mCalendar2.add(entry(products2.get((i + 5) % products2.size()), ++oid2, dateStr, "N", "Y"));
            }
            i++;
        }
    }

    private static JSONObject entry(JSONObject product, int oid, String dateStr, String isApply, String isProcess) {
        JSONObject e = new JSONObject(true);
        e.putAll(product);
        e.put("oid", String.valueOf(oid));
        e.put("dateStr", dateStr);
        e.put("isApply", isApply);
        e.put("isProcess", isProcess);
        e.put("hrefUrl", "{host}/h5/calendar/" + oid + ".html");
        e.put("noticeUrl", "{host}/h5/calendar/" + oid + "-notice.html");
        return e;
    }

    JSONArray calendar(String type) {
        return "2".equals(type) ? mCalendar2 : "1".equals(type) ? mCalendar1 : null;
    }

    JSONObject calendarEntry(String type, String oid) {
        JSONArray entries = calendar(type);
        if (entries == null) {
            return null;
        }
        for (JSONObject e : objects(entries)) {
            if (e.getString("oid").equals(oid)) {
                return e;
            }
        }
        return null;
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }
}
