/*
 * Parses a color string with a fallback, and moves a trailing alpha byte to the front.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

public class ColorUtils {
    /**
     * If initColor fails to parse, fallbackColor is parsed instead; a bad fallback throws to the
     * caller.
     */
    public static int parseColorWithFallback(@NotNull String initColor, @NotNull String fallbackColor) {
        int color;
        try {
            color = Color.parseColor(initColor);
        } catch (Exception e) {
            color = Color.parseColor(fallbackColor);
        }
        return color;
    }

    // #RRGGBBAA 转为 #AARRGGBB
    public static String normalizeHexColor(String colorHex) {
        if (TextUtils.isEmpty(colorHex)) {
            return colorHex;
        }
        // Only 9-character strings are reordered, so "#FF000080" becomes "#80FF0000"; other
        // lengths return unchanged.
        if (colorHex.length() == 9) {
            String rgb = colorHex.substring(1, 7);
            String alpha = colorHex.substring(7);
            return "#" + alpha + rgb;
        }
        return colorHex;
    }
}
