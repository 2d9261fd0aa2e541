package com.telrolia.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Turns the server's date strings ("yyyy-MM-dd HH:mm:ss") into Calendars and Calendars into
 * display text.
 */
public class DateTimeUtils {
    public static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Default display form: the date only.
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Null for a null or unparsable string.
     */
    public static Calendar StringToCalendar(String dateText) {
        if (dateText == null) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat(SERVER_PATTERN).parse(dateText);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * For example "2017-03-15"; empty for a null calendar.
     */
    public static String CalendarToString(Calendar calendar) {
        return CalendarToString(calendar, DATE_PATTERN);
    }

    /**
     * Empty for a null calendar.
     */
    public static String CalendarToString(Calendar calendar, String pattern) {
        if (calendar == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }
}
