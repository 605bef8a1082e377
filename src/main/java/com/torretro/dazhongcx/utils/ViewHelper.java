package com.torretro.dazhongcx.utils;

import android.app.Activity;
import android.view.View;

/**
 * View lookup under a parent view or in an activity.
 */
public class ViewHelper {
    /**
     * The cast is unchecked; a wrong target type throws ClassCastException at the caller's
     * assignment. Null when the id is not found.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
