// Stand-in for the AJX page engine's status-bar utility: light or dark status bar text over a
// given bar colour, and the bar's height.
package com.autonavi.minimap.ajx3.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class ImmersiveStatusBarUtil {
    private static boolean supported = true;

    public static void updateSupportFlag(boolean support) {
        supported = support;
    }

    public static boolean isDeviceSupportImmersive() {
        return supported;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Dark text (for a light bar). */
    public static void setStatusBarLightMode(Activity activity, int color) {
        apply(activity, color, true);
    }

    /** Light text (for a dark bar). */
    public static void setStatusBarDarkMode(Activity activity, int color) {
        apply(activity, color, false);
    }

    /** The bar's look is kept by the window; nothing to restore when the activity gets focus. */
    public static void onActivityFocused(Activity activity) {
    }

    private static void apply(Activity activity, int color, boolean darkText) {
        if (!supported || activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
