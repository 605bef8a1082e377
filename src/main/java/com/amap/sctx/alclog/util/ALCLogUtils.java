package com.amap.sctx.alclog.util;

import android.util.Log;

/**
 * Helpers for log contents.
 */
public class ALCLogUtils {
    /**
     * Message and stack trace of a throwable on one string; "" for null.
     */
    public static String getExceptionMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        // Log.getStackTraceString returns "" when the cause chain holds an UnknownHostException.
        return e.getClass().getName() + ": " + e.getMessage() + "\n" + Log.getStackTraceString(e);
    }
}
