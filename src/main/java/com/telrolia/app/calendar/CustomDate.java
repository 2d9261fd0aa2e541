/*
 * Immutable day: values are stored exactly as given, with no range check on year, month or day.
 */
package com.telrolia.app.calendar;

/**
 * 日历上的一天：年、月（1-12）、日
 */
public class CustomDate {

    private int year;
    private int month;
    private int day;

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
