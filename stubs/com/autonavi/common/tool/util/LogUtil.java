// Stand-in for the map app's crash-log library (com.autonavi.common.tool, not served): its log.
package com.autonavi.common.tool.util;

import android.util.Log;

public class LogUtil {
    public static void logE(String msg) {
        Log.e("CrashLog", msg);
    }
}
