package com.valdevia.widget.immersionbar;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Status and navigation bar styling of an activity's (or a dialog's) window.
 */
public class ImmersionBar {
    private final Window window;
    private boolean statusBarDarkFont;
    private boolean navigationBarEnable = true;
    private boolean navigationBarDarkIcon;

    ImmersionBar(Window window) {
        this.window = window;
    }

    /** The height of the status bar in pixels (0 when the system gives none). */
    public static int getStatusBarHeight(Activity activity) {
        // The system dimension is looked up by name; id 0 means the platform has none.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity.getWindow());
    }

    public static ImmersionBar with(Activity activity, Dialog dialog) {
        return new ImmersionBar(dialog.getWindow());
    }

    /** The bar of a dialog was its own window's: nothing stays to release. */
    public static void destroy(Activity activity, Dialog dialog) {
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        statusBarDarkFont = dark;
        return this;
    }

    public ImmersionBar navigationBarEnable(boolean enable) {
        navigationBarEnable = enable;
        return this;
    }

    public ImmersionBar navigationBarDarkIcon(boolean dark) {
        navigationBarDarkIcon = dark;
        return this;
    }

    public void init() {
        // A dialog without a window gives null; init then changes nothing.
        if (window == null) {
            return;
        }
        // The content lays out under the status bar; with the transparent color set below, it
        // shows through.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (statusBarDarkFont) {
            // LIGHT_STATUS_BAR gives dark icons and is honoured from API 23; LIGHT_NAVIGATION_BAR
            // from API 26.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Dark navigation icons only apply while the navigation bar is enabled.
        if (navigationBarEnable && navigationBarDarkIcon) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // This replaces all system UI flags on the decor view, not only the ones set here.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
