/*
 * Static helpers that write to the Android log under a "DZCX-SDK:" tag prefix, each with a fixed
 * sub-tag and priority, and each silent when DZSDKConfig.logEnabled is false.
 */
package com.ixdevan.module.base;

import android.util.Log;

import com.ixdevan.DZSDKConfig;

public class LogTagUtils {
    /**
     * The caller's tag is appended to the prefix, so tag "net" logs under "DZCX-SDK:net" at info
     * level.
     */
    public static void logInfo(String tag, String content) {
        if (DZSDKConfig.logEnabled) {
            Log.i("DZCX-SDK:" + tag, content);
        }
    }

    public static void logHttp(String content) {
        if (DZSDKConfig.logEnabled) {
            // Http, GPS record and upgrade output goes out at error level, so it still shows under
            // an error-only logcat filter.
            Log.e("DZCX-SDK:http", content);
        }
    }

    public static void logGpsRecord(String content) {
        if (DZSDKConfig.logEnabled) {
            Log.e("DZCX-SDK:gps.record", content);
        }
    }

    public static void logUpgrade(String content) {
        if (DZSDKConfig.logEnabled) {
            Log.e("DZCX-SDK:upgrade", content);
        }
    }

    public static void logDaemon(String content) {
        if (DZSDKConfig.logEnabled) {
            Log.i("DZCX-SDK:daemon.service", content);
        }
    }

    public static void logLocation(String content) {
        if (DZSDKConfig.logEnabled) {
            Log.i("DZCX-SDK:location", content);
        }
    }

    public static void logSpeech(String content) {
        if (DZSDKConfig.logEnabled) {
            Log.i("DZCX-SDK:speech", content);
        }
    }

    public static void logPush(String content) {
        if (DZSDKConfig.logEnabled) {
            Log.d("DZCX-SDK:push", content);
        }
    }

    public static void logDb(String content) {
        if (DZSDKConfig.logEnabled) {
            Log.i("DZCX-SDK:db_db", content);
        }
    }
}
