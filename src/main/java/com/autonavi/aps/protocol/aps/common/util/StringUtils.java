package com.autonavi.aps.protocol.aps.common.util;

public class StringUtils {
    /**
     * The same test as CommonUtils.isNotEmpty; a blank string counts as not empty.
     */
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
