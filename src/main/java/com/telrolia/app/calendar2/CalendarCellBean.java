/*
 * One cell of a month grid: its date parts and text, selection and padding flags, a type and that
 * day's entries. compareDay orders the cell against a Date by year, then month, then day, ignoring
 * the time of day, and isToday and isAfterOfToday are read off its sign. The deprecated Date
 * getters it calls work in the device's default time zone.
 */
package com.telrolia.app.calendar2;

import com.telrolia.app.entity.CalendarListEntity;

import java.util.Date;
import java.util.List;

/**
 * 日历中的一个单元格（一天）。year / month / date 与 java.util.Date 的 getYear()、getMonth()、
 * getDate() 取值方式相同：年份减去 1900，月份从 0 开始，日从 1 开始。
 */
public class CalendarCellBean {

    private int year;
    private int month;
    private int date;
    private String dateText;// yyyy-MM-dd，用来和服务器数据的 dateStr 对应
    /**
     * Set by the code that manages selection; this class never changes it itself.
     */
    private boolean isSelected;
    private boolean isLastMonth;// 上月补齐的日期
    private boolean isNextMonth;// 下月补齐的日期
    private int type;// 1申购 2托管
    /**
     * May be null; null and an empty list both count as no data.
     */
    private List<CalendarListEntity> dataList;// 这一天的数据

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isLastMonth() {
        return isLastMonth;
    }

    public void setIsLastMonth(boolean isLastMonth) {
        this.isLastMonth = isLastMonth;
    }

    public boolean isNextMonth() {
        return isNextMonth;
    }

    public void setIsNextMonth(boolean isNextMonth) {
        this.isNextMonth = isNextMonth;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<CalendarListEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<CalendarListEntity> dataList) {
        this.dataList = dataList;
    }

    /**
     * 这一天有数据
     */
    public boolean isHasData() {
        return dataList != null && !dataList.isEmpty();
    }

    /**
     * 与 today 是同一天
     */
    public boolean isToday(Date today) {
        return compareDay(today) == 0;
    }

    /**
     * 在 today 那一天之后（按日历日比较，今天不算）
     */
    public boolean isAfterOfToday(Date today) {
        return compareDay(today) > 0;
    }

    /**
     * Example: a cell with year 125, month 0, date 5 against a Date on 5 January 2025 at 23:59
     * gives getYear 125, getMonth 0, getDate 5, so the result is 0 and isToday is true; a cell
     * with date 6 gives 1. An earlier year returns -1 whatever the month and day.
     */
    private int compareDay(Date today) {
        if (year != today.getYear()) {
            return year < today.getYear() ? -1 : 1;
        }
        if (month != today.getMonth()) {
            return month < today.getMonth() ? -1 : 1;
        }
        if (date != today.getDate()) {
            return date < today.getDate() ? -1 : 1;
        }
        return 0;
    }

    @Override
    public String toString() {
        // Only dateText carries the date; year, month and date are left out.
        return "CalendarCellBean [dateText=" + dateText + ", isSelected=" + isSelected + ", isLastMonth="
                + isLastMonth + ", isNextMonth=" + isNextMonth + ", type=" + type + ", dataList=" + dataList + "]";
    }
}
