// Stand-in for the map app's device utilities (com.autonavi.utils, not served): called members only.
package com.autonavi.utils.device;

import android.content.Context;

public class ScreenUtil {
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
