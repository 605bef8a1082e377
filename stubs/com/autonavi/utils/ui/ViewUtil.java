// Stand-in for the map app's view utilities (com.autonavi.utils, not served): called members only.
package com.autonavi.utils.ui;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {
    /** Drops the background drawables of a view tree so a finished screen frees its images. */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }
}
