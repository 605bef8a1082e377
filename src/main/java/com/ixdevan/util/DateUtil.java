package com.ixdevan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting.
 */
public class DateUtil {

    /** How the server writes a bill's createTime. */
    public static final String BILL_CREATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** How a bill's date is shown in the list. */
    public static final String BILL_DISPLAY_FORMAT = "MM-dd HH:mm";

    public static Date stringToDate(String text, String pattern) throws ParseException {
        // A new formatter is created per call because SimpleDateFormat is not thread safe. The
        // device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatTime(long time) {
        return dateToString(new Date(time), BILL_CREATE_TIME_FORMAT);
    }

    /**
     * Whether the time (yyyy-MM-dd HH:mm:ss) lies more than the given days back; false when it
     * cannot be read.
     */
    public static boolean isMoreThanDays(String formatTime, int days) {
        try {
            // A time in the future gives a negative difference and so returns false.
            return System.currentTimeMillis() - stringToDate(formatTime, BILL_CREATE_TIME_FORMAT).getTime()
                    > days * 24L * 60 * 60 * 1000;
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
