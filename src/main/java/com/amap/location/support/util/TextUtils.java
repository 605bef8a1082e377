package com.amap.location.support.util;

import com.amap.location.support.bean.location.AmapLocation;

public class TextUtils {
    /**
     * Both null and "" count as empty; a string of whitespace does not.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * A short description of a fix for log lines.
     */
    public static String getLocationLog(AmapLocation location) {
        if (location == null) {
            return "null";
        }
        // Prints latitude, longitude and accuracy, comma-separated, as Java formats those numbers.
        return location.getLatitude() + "," + location.getLongitude() + "," + location.getAccuracy();
    }
}
