// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): its JS error log.
package com.autonavi.jni.ajx3.log;

import android.util.Log;

public class LogManager {
    public static void jsErrorLog(String message) {
        Log.e("ajx", message);
    }

    /** A page script's log line, under its tag. */
    public static void jsPrintLog(int level, String message, String tag) {
        Log.i(tag, message);
    }
}
