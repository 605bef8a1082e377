// Stand-in for Tencent Bugly's CrashReport (crash report service; not served, no server here):
// reported exceptions go to the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    /**
     * Logged only; Bugly uploads it.
     */
    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashReport", "caught exception", throwable);
    }

    public static void putUserData(Context context, String key, String value) {
        Log.i("CrashReport", key + "=" + value);
    }
}
