package com.ixdevan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式与比较
 */
public class DateUtil {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String formatTime(long time) {
        return new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 给定时间（DEFAULT_FORMAT）距今是否已超过 days 天；无法解析时为 false
     */
    public static boolean isMoreThanDays(String formatTime, int days) {
        try {
            Date date = new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault()).parse(formatTime);
            return System.currentTimeMillis() - date.getTime() > days * 24L * 60 * 60 * 1000;
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
