/*
 * Drives CalendarCardActivity against the local test backend to check its subscription calendar,
 * custody calendar and reminders pages. Each test calls start to boot the backend, store or remove
 * the user and build the screen. Helpers then find a page's root view, locate a day's cell among
 * the month grids in its ViewPager, and tap cells, row toggles or the all-remind button. Replies
 * arrive asynchronously, so checks poll with TestBackend.await until the server's reminder count
 * for USER and the entries' remind flags agree.
 */
package com.telrolia.app.activity;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.TestBackend;
import com.telrolia.app.calendar2.CalendarCellBean;
import com.telrolia.app.calendar2.CalendarGridAdapter;
import com.telrolia.app.entity.CalendarListEntity;
import com.telrolia.app.fragment.CalenderCarFragment;
import com.telrolia.app.fragment.CalenderCardTuoguanFragment;
import com.telrolia.app.fragment.CalenderRemindedFragment;
import com.telrolia.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Subscription calendar, custody calendar, my reminders (CalendarCardActivity). */
@RunWith(RobolectricTestRunner.class)
public class CalendarCardActivityTest {

    /**
     * The stored user and the server-side reminder count both use this id; logged-out tests also
     * rely on the login phone mapping to it.
     */
    private static final String USER = "10001";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<CalendarCardActivity> controller;
    /**
     * Set by start; reminders() and seedReminders read it, so both need start to have run.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        // Destroying the screen unregisters its fragments from the EventBus for the next test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The backend and the login state are set before setup(), which creates and resumes the
     * screen, so its first requests see them.
     */
    private CalendarCardActivity start(int type, boolean loggedIn) {
        server = TestBackend.start(app);
        if (loggedIn) {
            Contants.saveUser(app, USER, "藏友小王");
        } else {
            Contants.delUser();
        }
        Intent intent = new Intent(app, CalendarCardActivity.class).putExtra("type", type);
        controller = Robolectric.buildActivity(CalendarCardActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Matches the exact fragment class, not subclasses; throws naming the class when none is held.
     */
    private static View page(CalendarCardActivity activity, Class<?> fragmentClass) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == fragmentClass) {
                return f.getView();
            }
        }
        throw new AssertionError(fragmentClass.getName());
    }

    /** The cell of a day of the shown months (not a neighbour's grey cell); its view is [1], its grid [2], its index [3]. */
    private static Object[] cell(View page, String dateText) {
        // Only the month grids the pager currently holds as children are searched.
        ViewPager pager = (ViewPager) page.findViewById(R.id.content_viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            List<CalendarCellBean> cells = ((CalendarGridAdapter) grid.getAdapter()).getCellDataList();
            for (int j = 0; j < cells.size(); j++) {
                CalendarCellBean c = cells.get(j);
                // Grey overflow cells repeat neighbouring months' dates, so without these checks a
                // date could match the wrong grid.
                if (c.getDateText().equals(dateText) && !c.isLastMonth() && !c.isNextMonth()) {
                    // The child index is the adapter position minus the first visible one; a
                    // position past the laid-out rows gives null, which tap would then fail on.
                    return new Object[]{c, grid.getChildAt(j - grid.getFirstVisiblePosition()), grid, j};
                }
            }
        }
        throw new AssertionError(dateText);
    }

    private static CalendarCellBean bean(View page, String dateText) {
        return (CalendarCellBean) cell(page, dateText)[0];
    }

    private static void tap(View page, String dateText) {
        ((View) cell(page, dateText)[1]).performClick();
    }

    private static ListView list(View page) {
        return (ListView) page.findViewById(R.id.listView);
    }

    private static TextView text(View page, int id) {
        return (TextView) page.findViewById(id);
    }

    private static void clickToggle(View page, int row) {
        list(page).getChildAt(row).findViewById(R.id.remind_toggleButton).performClick();
    }

    private int reminders() {
        return server.reminders(USER).size();
    }

    /** Logs in on the login screen the calendar opened; returns the call tag it was given. */
    private String logInFromStartedScreen() {
        // The login is built from the intent the calendar started, so its callTag extra is the one
        // the calendar set.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // The tag names the action the calendar queued, e.g. "doAllRemind" for the all-remind
        // button.
        return next.getStringExtra("callTag");
    }

    private static String nextMonthDay(int day) {
        // Gives yyyy-MM-dd for that day of next month; plusMonths rolls December into January, and
        // atDay throws for a day the month lacks.
        return YearMonth.now().plusMonths(1).atDay(day).toString();
    }

    /** Goes to next month with the right arrow and waits for its entries. */
    private static void nextMonth(View page) {
        page.findViewById(R.id.arrowRight_imageView).performClick();
        assertEquals(YearMonth.now().plusMonths(1).toString(), text(page, R.id.month_textView).getText().toString());
        // Day 8 is the day the tests treat as having entries, so its hasData flag shows next
        // month's reply was applied.
        TestBackend.await(() -> bean(page, nextMonthDay(8)).isHasData());
    }

    @Test
    public void subscriptionCalendarJob() {
        View page = page(start(1, true), CalenderCarFragment.class);
        LocalDate today = LocalDate.now();
        // Month and day carry no zero padding, e.g. month 3, day 5 gives "3月5日申购信息".
        String todayLabel = today.getMonthValue() + "月" + today.getDayOfMonth() + "日申购信息";
        // Today is selected at first, its entries listed and its cell marked.
        TestBackend.await(() -> todayLabel.equals(text(page, R.id.name_textView).getText().toString())
                && list(page).getChildCount() > 0);
        assertEquals(bean(page, today.toString()).getDataList().size(), list(page).getAdapter().getCount());
        // made by the adapter: the default screen shows four of the six rows, and today may be in row 5 or 6
        Object[] todayPick = cell(page, today.toString());
        GridView todayGrid = (GridView) todayPick[2];
        // Built from the adapter at today's position rather than taken from the grid's children.
        View todayCell = todayGrid.getAdapter().getView((Integer) todayPick[3], null, todayGrid);
        assertEquals(View.VISIBLE, todayCell.findViewById(R.id.tip_textView).getVisibility());
        assertEquals(View.GONE, text(page, R.id.allRemind_textView).getVisibility());

        nextMonth(page);
        String empty = nextMonthDay(10);
        tap(page, empty);
        // The message has the unpadded month number and day 10, and the list is emptied.
        assertEquals(YearMonth.now().plusMonths(1).getMonthValue() + "月10日暂无申购信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(page).getAdapter().getCount());

        String day = nextMonthDay(8);
        tap(page, day);
        List<CalendarListEntity> entries = bean(page, day).getDataList();
        assertEquals(entries.size(), list(page).getAdapter().getCount());
        assertEquals(View.VISIBLE, text(page, R.id.allRemind_textView).getVisibility());

        // Set one reminder with the row's toggle: the month reloads with it.
        TestBackend.await(() -> list(page).getChildCount() > 0);
        clickToggle(page, 0);
        // entries was captured before the toggle, so the check needs the reload to show up in
        // those same entities.
        TestBackend.await(() -> reminders() == 1 && "Y".equals(entries.get(0).getIsRemind()));
        assertEquals("设置提醒成功", ShadowToast.getTextOfLatestToast());
        // monthStr is the yyyy-MM prefix of the picked date, its first 7 characters.
        assertEquals(day.substring(0, 7), server.lastParams(BackendServer.DATA_PATH + "/getMonthCalendarDataList/1").get("monthStr"));
        // Delete it again.
        clickToggle(page, 0);
        TestBackend.await(() -> reminders() == 0 && "N".equals(entries.get(0).getIsRemind()));
        assertEquals("删除提醒成功", ShadowToast.getTextOfLatestToast());
        // 全部提醒 sets all of the day's.
        text(page, R.id.allRemind_textView).performClick();
        // Checking the last entry as well as the count shows every row of the day was set.
        TestBackend.await(() -> reminders() == entries.size() && "Y".equals(entries.get(entries.size() - 1).getIsRemind()));
    }

    /**
     * A day picked in next month is unmarked when a day of this month is picked after this month's
     * page redrew its grey copy of that day (as its reply does when the user goes back). The cells
     * are made by the grid's adapter: the default screen shows four of the six rows.
     */
    @Test
    public void pickInThisMonthUnmarksNextMonthsPick() {
        View page = page(start(1, true), CalenderCarFragment.class);
        String today = LocalDate.now().toString();
        String first = nextMonthDay(1);
        nextMonth(page);
        tap(page, first);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Object[] pick = cell(page, today);
        GridView grid = (GridView) pick[2];
        List<CalendarCellBean> cells = ((CalendarGridAdapter) grid.getAdapter()).getCellDataList();
        // In this month's grid a cell dated next month's day 1 can only be its grey copy;
        // rebuilding it redraws that copy.
        for (int j = 0; j < cells.size(); j++) {
            if (cells.get(j).getDateText().equals(first)) {
                grid.getAdapter().getView(j, null, grid);
            }
        }
        // Today's cell is built fresh and clicked, as its row may not be laid out.
        grid.getAdapter().getView((Integer) pick[3], null, grid).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // cell() skips grey copies, so this reads next month's own day 1, which must lose its
        // selection and highlight.
        assertFalse(bean(page, first).isSelected());
        assertEquals(app.getResources().getColor(R.color.black),
                ((TextView) ((View) cell(page, first)[1]).findViewById(R.id.date_textView)).getCurrentTextColor());
    }

    @Test
    public void remindAllLoggedOutGoesThroughAfterLogin() {
        // No user is stored, so the all-remind tap must go through login first.
        View page = page(start(1, false), CalenderCarFragment.class);
        nextMonth(page);
        String day = nextMonthDay(8);
        tap(page, day);
        text(page, R.id.allRemind_textView).performClick();
        assertEquals("doAllRemind", logInFromStartedScreen());
        List<CalendarListEntity> entries = bean(page, day).getDataList();
        // After login every entry of the day becomes a reminder under USER with no further tap.
        TestBackend.await(() -> reminders() == entries.size() && "Y".equals(entries.get(0).getIsRemind()));
    }

    @Test
    public void custodyCalendarJob() {
        CalendarCardActivity activity = start(2, true);
        assertEquals("托管日历", ((TextView) activity.findViewById(R.id.head_view_textView)).getText().toString());
        View page = page(activity, CalenderCardTuoguanFragment.class);
        nextMonth(page);
        // A day with an apply entry and a custody entry.
        String day = null;
        // Walks from day 1 without an upper bound; if no day fits, nextMonthDay throws once d
        // passes the month's last day.
        for (int d = 1; day == null; d++) {
            List<CalendarListEntity> e = bean(page, nextMonthDay(d)).getDataList();
            // The wanted day has exactly two entries: the first an apply entry, the second in
            // process.
            if (e != null && e.size() == 2 && "Y".equals(e.get(0).getIsApply()) && "Y".equals(e.get(1).getIsProcess())) {
                day = nextMonthDay(d);
            }
        }
        List<CalendarListEntity> entries = bean(page, day).getDataList();
        tap(page, day);
        assertEquals(1, list(page).getAdapter().getCount());
        assertEquals(entries.get(0), list(page).getAdapter().getItem(0));
        TextView button = text(page, R.id.allRemind_textView);
        assertEquals("全部提醒", button.getText().toString());
        // With the apply entry alone reminded, tab 0 offers 全部取消 and tab 1 (not reminded) 全部提醒.
        // (The row is made by the adapter: the default screen leaves this list no height.)
        list(page).getAdapter().getView(0, null, list(page)).findViewById(R.id.remind_toggleButton).performClick();
        TestBackend.await(() -> reminders() == 1 && "全部取消".equals(button.getText().toString()));

        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals(1, list(page).getAdapter().getCount());
        assertEquals(entries.get(1).getOid(), ((CalendarListEntity) list(page).getAdapter().getItem(0)).getOid());
        assertEquals("全部提醒", button.getText().toString());

        // The first click adds the remaining entry for a total of 2; the second clears both.
        button.performClick();
        TestBackend.await(() -> reminders() == 2 && "全部取消".equals(button.getText().toString()));
        button.performClick();
        TestBackend.await(() -> reminders() == 0 && "全部提醒".equals(button.getText().toString()));
    }

    private void seedReminders(String oids) throws Exception {
        // Posts straight to the backend's remind endpoint with comma-separated ids, so reminders
        // exist without screen taps.
        URL url = new URL(server.url() + BackendServer.USER_PATH + "/saveCalendarRemind/1?userId=" + USER + "&oid=" + oids);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    public void myRemindersJob() throws Exception {
        CalendarCardActivity activity = start(1, true);
        // Must follow start, which creates the server this request's URL comes from.
        seedReminders("1001,1002,1003");
        View page = page(activity, CalenderRemindedFragment.class);
        // The wait needs both three items and three laid-out rows, because clickToggle reads row 0
        // from the children.
        activity.findViewById(R.id.tab2_layout).performClick();
        TestBackend.await(() -> list(page).getAdapter().getCount() == 3 && list(page).getChildCount() == 3);

        clickToggle(page, 0);
        // Turning a reminder off removes its row as well as the server record.
        TestBackend.await(() -> reminders() == 2 && list(page).getAdapter().getCount() == 2);
        text(page, R.id.allRemind_textView).performClick();
        TestBackend.await(() -> reminders() == 0 && list(page).getAdapter().getCount() == 0);
    }

    @Test
    public void myRemindersLoggedOutLoadAfterLogin() throws Exception {
        CalendarCardActivity activity = start(1, false);
        seedReminders("1001");
        View page = page(activity, CalenderRemindedFragment.class);
        activity.findViewById(R.id.tab2_layout).performClick();
        // Logged out, the reminders tab sends the user to login with this tag, and the seeded
        // reminder loads only after login.
        assertEquals("AllRemindCallTag", logInFromStartedScreen());
        TestBackend.await(() -> list(page).getAdapter().getCount() == 1);
    }
}
