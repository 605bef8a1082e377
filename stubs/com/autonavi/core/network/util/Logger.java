// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.util;

import android.util.Log;

/** The library's log; level as android.util.Log (3 debug, 4 info, 6 error). */
public final class Logger {
    public static boolean isLogEnable(int level) {
        return Log.isLoggable("ANet", level);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
