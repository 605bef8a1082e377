// Stand-in for the map app framework's device utilities (not in the tree): dp to pixels.
package com.autonavi.utils.device;

import android.content.Context;

public class DimenUtil {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
