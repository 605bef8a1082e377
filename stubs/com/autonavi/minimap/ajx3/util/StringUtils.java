// Stand-in for the AJX page engine's string utility: colours written in page styles.
package com.autonavi.minimap.ajx3.util;

import android.graphics.Color;

public class StringUtils {
    /** "#RRGGBB" / "#AARRGGBB" or a colour name; the fallback when it does not parse. */
    public static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
