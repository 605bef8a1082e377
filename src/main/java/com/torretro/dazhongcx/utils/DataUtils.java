/*
 * Formats timestamps and money amounts as display strings. Date methods build a new
 * SimpleDateFormat from a fixed or resource pattern on each call, using the default locale and
 * time zone, and format epoch milliseconds. formatTimestamp takes the milliseconds as a decimal
 * string.
 */
package com.torretro.dazhongcx.utils;

import com.torretro.dazhongcx.chuz.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils {
    /**
     * 格式化日期
     */
    public static String formatDate(long time) {
        return formatWithPattern(time, "yyyy-MM-dd");
    }

    public static String formatDateChinese(long time) {
        // The pattern comes from a string resource, so it follows the app's resources.
        return formatWithPattern(time, CommonUtils.getStringById(R.string.new_format_yyyy_mm_zh));
    }

    private static String formatWithPattern(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }

    /**
     * 保留两位小数
     */
    public static final String formatMoney(double money) {
        // Always two decimals with at least one integer digit and no grouping: 1234.5 gives
        // "1234.50", 0.5 gives "0.50".
        DecimalFormat format = new DecimalFormat("#0.00");
        return format.format(money);
    }

    /**
     * 格式化为月日时间，如3月3日  05:05
     */
    public static String formatMonthDayTime(long orderTime) {
        return formatWithPattern(orderTime, "M月d日  HH:mm");
    }


    public static String formatTimestamp(String timestamp){
        // The string must hold decimal epoch milliseconds; anything else throws
        // NumberFormatException.
        long ts = Long.parseLong(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日HH点mm分");
        // format accepts the boxed long directly as a millisecond Number, with zero-padded month
        // and day.
        return format.format(ts);
    }

    /**
     * 格式化为月日时间，如3月3日  05:05
     */
    public static String formatMonthDayHourMinute(long orderTime) {
        SimpleDateFormat format = new SimpleDateFormat("M月d日  HH:mm");
        return format.format(new Date(orderTime));
    }

}
