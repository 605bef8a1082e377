// Stand-in for the AJX page engine's string utility: JS values as they arrive in native code.
package com.autonavi.minimap.ajx3.util;

import android.graphics.Color;

public class StringUtils {
    /** "true" or "1" (any case, trimmed) is true. */
    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** "#RRGGBB" / "#AARRGGBB" or a colour name; the fallback when it does not parse. */
    public static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
