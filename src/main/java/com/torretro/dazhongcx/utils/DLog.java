package com.torretro.dazhongcx.utils;

import android.util.Log;

import com.ixdevan.DZSDKConfig;

/**
 * App log: log() always, debug() only in debug mode.
 */
public class DLog {
    private static final String TAG = "dzcx";

    public static void log(String message) {
        // String.valueOf logs a null message as the text "null".
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        if (DZSDKConfig.getDebugMode()) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
