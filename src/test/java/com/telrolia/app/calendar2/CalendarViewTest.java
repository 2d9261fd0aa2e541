package com.telrolia.app.calendar2;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The month grid the calendars rest on (J17, J18). */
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
        Date ref = new Date(2026 - 1900, 11, 31, 23, 30);
        for (String init : new String[]{"2027-01", "2022-02"}) {
            CalendarView view = new CalendarView(activity);
            view.setParams(1, 3, init, 1, (accepter, month, type) -> { }, (bean, show) -> { });
            YearMonth middle = YearMonth.parse(init);
            for (int i = 0; i < 3; i++) {
                YearMonth month = middle.plusMonths(i - 1);
                assertEquals(month.toString(), view.getMonthStr(i));
                List<CalendarCellBean> cells = view.getCellDataList(i);
                assertEquals(month.toString(), 42, cells.size());
                LocalDate first = LocalDate.parse(cells.get(0).getDateText());
                assertEquals(DayOfWeek.MONDAY, first.getDayOfWeek());
                for (int j = 0; j < 42; j++) {
                    CalendarCellBean cell = cells.get(j);
                    LocalDate day = first.plusDays(j);
                    String at = month + " cell " + j;
                    assertEquals(at, day.toString(), cell.getDateText());
                    assertEquals(at, day.getDayOfMonth(), cell.getDate());
                    assertEquals(at, day.isBefore(month.atDay(1)), cell.isLastMonth());
                    assertEquals(at, day.isAfter(month.atEndOfMonth()), cell.isNextMonth());
                    assertEquals(at, day.equals(refDay), cell.isToday(ref));
                    assertEquals(at, day.isAfter(refDay), cell.isAfterOfToday(ref));
                }
            }
        }
    }
}
