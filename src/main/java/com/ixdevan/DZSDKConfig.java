/*
 * Holds process-wide SDK switches: a mutable log flag read by the logging helpers, a fixed log
 * directory under external storage, and a debug flag behind a getter and setter.
 */
package com.ixdevan;

import android.os.Environment;

public final class DZSDKConfig {
    public static boolean logEnabled = true;
    public static final String logDir = Environment.getExternalStorageDirectory().getPath() + "/dzcx/log/";
    private static boolean debugMode = false;


    public static boolean getDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        DZSDKConfig.debugMode = debugMode;
    }

    public static boolean isRouteLogEnabled() {
        return false;
    }

    public int counter;
}
