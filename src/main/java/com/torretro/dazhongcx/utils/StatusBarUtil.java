package com.torretro.dazhongcx.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar: transparent or translucent over the content, and dark icons on light screens.
 */
public class StatusBarUtil {

    /**
     * Fully transparent status bar; the content (or the given view) runs under it.
     */
    public static void setTransparent(Activity activity, View needOffsetView) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing the translucent flag and adding DRAWS_SYSTEM_BAR_BACKGROUNDS are both
            // needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN puts the content under the bar and LAYOUT_STABLE keeps insets
            // unchanged. OR-ing keeps flags already set, such as a light status bar.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar color, so the translucent flag is the only way to draw
            // under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Below KitKat the bar is unchanged, but the view is still padded.
        offset(activity, needOffsetView);
    }

    /**
     * Semi-transparent status bar over the content.
     */
    public static void setTranslucent(Activity activity, View needOffsetView) {
        setTransparent(activity, needOffsetView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Alpha 0x40 is about 25% black. Before Lollipop this is the same as setTransparent.
            activity.getWindow().setStatusBarColor(Color.argb(0x40, 0, 0, 0));
        }
    }

    /**
     * Transparent status bar for a screen whose top is the given view (an image, a map).
     */
    public static void setTransparentForView(Activity activity, View needOffsetView) {
        // Identical to setTransparent: the given view is padded down by the status bar height.
        setTransparent(activity, needOffsetView);
    }

    /**
     * Dark status bar icons, for light screens.
     */
    public static void setLightMode(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; earlier versions keep light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static void offset(Activity activity, View view) {
        if (view == null) {
            return;
        }
        // The framework's status_bar_height; when it is not found the height is 0 and the padding
        // is unchanged.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        // Adds to the existing top padding, so calling this twice on the same view pads it twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
