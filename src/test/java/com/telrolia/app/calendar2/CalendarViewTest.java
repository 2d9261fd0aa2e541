/*
 * Tests the month grid that CalendarView builds for each page it shows. The first test sets a
 * centre month and walks every cell of the three pages around it. It checks each cell against
 * dates worked out with java.time. The second test calls setParams more than once on one view and
 * checks that the pager's live grids and every page's cell list follow the last call. It also
 * checks a twelve-page setup.
 */
package com.telrolia.app.calendar2;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.telrolia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The month grid the calendars rest on. */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    /**
     * Every month page holds 42 days in a row from a Monday, the month's own days unmarked and the
     * neighbours' marked (grey, not tappable); each cell knows whether it is today or after today.
     * 2026-12..2027-02 crosses a year end and holds February 2027 (28 days from a Monday);
     * 2022-01..03 holds February 2022 (ends on a Monday, padded at the top).
     */
    @Test
    public void monthGrids() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalDate refDay = LocalDate.of(2026, 12, 31);
        // The deprecated Date constructor counts years from 1900 and months from zero, so this is
        // 2026-12-31 23:30, the same day as refDay. The 2026-12 page therefore marks exactly one
        // cell as today, and every cell from 2027-01-01 on as after today.
        Date ref = new Date(2026 - 1900, 11, 31, 23, 30);
        for (String init : new String[]{"2027-01", "2022-02"}) {
            CalendarView view = new CalendarView(activity);
            // The month arguments match what the loop below expects: three pages with init as page
            // 1, so "2027-01" gives pages 2026-12, 2027-01 and 2027-02.
            view.setParams(1, 3, init, 1, (accepter, month, type) -> { }, (bean, show) -> { });
            YearMonth middle = YearMonth.parse(init);
            for (int i = 0; i < 3; i++) {
                YearMonth month = middle.plusMonths(i - 1);
                assertEquals(month.toString(), view.getMonthStr(i));
                List<CalendarCellBean> cells = view.getCellDataList(i);
                assertEquals(month.toString(), 42, cells.size());
                // Cell 0 may belong to the month before. For 2022-02, February 1 is a Tuesday, so
                // cell 0 is 2022-01-31. For 2027-02, February 1 is a Monday, so cell 0 is
                // 2027-02-01 and cells 28 to 41 come from March.
                LocalDate first = LocalDate.parse(cells.get(0).getDateText());
                assertEquals(DayOfWeek.MONDAY, first.getDayOfWeek());
                for (int j = 0; j < 42; j++) {
                    CalendarCellBean cell = cells.get(j);
                    LocalDate day = first.plusDays(j);
                    String at = month + " cell " + j;
                    assertEquals(at, day.toString(), cell.getDateText());
                    assertEquals(at, day.getDayOfMonth(), cell.getDate());
                    // Only days outside the page's own month carry a flag, and a day is never
                    // flagged as both last month and next month.
                    assertEquals(at, day.isBefore(month.atDay(1)), cell.isLastMonth());
                    assertEquals(at, day.isAfter(month.atEndOfMonth()), cell.isNextMonth());
                    assertEquals(at, day.equals(refDay), cell.isToday(ref));
                    assertEquals(at, day.isAfter(refDay), cell.isAfterOfToday(ref));
                }
            }
        }
    }

    /** setParams again with other months: the shown pages and every page's grid follow them. */
    @Test
    public void setParamsAgainShowsTheNewMonths() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarView view = new CalendarView(activity);
        // The view is attached to an activity so the ViewPager actually creates and lays out its
        // GridView children, which the loop below inspects.
        activity.setContentView(view);
        ViewPager pager = (ViewPager) view.findViewById(R.id.content_viewPager);
        view.setParams(1, 3, "2027-01", 1, (accepter, month, type) -> { }, (bean, show) -> { });
        // Runs the posted main-looper work so the pager rebuilds its pages before the second
        // setParams and before the check.
        ShadowLooper.idleMainLooper();
        view.setParams(1, 3, "2027-06", 1, (accepter, month, type) -> { }, (bean, show) -> { });
        ShadowLooper.idleMainLooper();
        List<String> months = Arrays.asList(view.getMonthStr(0), view.getMonthStr(1), view.getMonthStr(2));
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            // Cell 20 always falls inside the page's own month. A page starts with 0 to 6 cells
            // from the month before, so index 20 is day 15 to day 21. Its first seven characters,
            // such as "2027-06", name the month the grid was built for.
            String day = ((CalendarGridAdapter) grid.getAdapter()).getCellDataList().get(20).getDateText();
            assertTrue(day, months.contains(day.substring(0, 7)));
        }
        // No looper idle follows here: getMonthStr and getCellDataList must already reflect the
        // twelve pages right after setParams returns.
        view.setParams(1, 12, "2027-06", 8, (accepter, month, type) -> { }, (bean, show) -> { });
        for (int i = 0; i < 12; i++) {
            assertEquals(view.getMonthStr(i), view.getCellDataList(i).get(20).getDateText().substring(0, 7));
        }
    }
}
