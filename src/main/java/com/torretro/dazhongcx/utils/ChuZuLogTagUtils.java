/*
 * Writes error text to the Android error log under the tag "chuz.service".
 */
package com.torretro.dazhongcx.utils;

import android.util.Log;

public class ChuZuLogTagUtils {

    public static void logError(String errorInfo) {
        Log.e("chuz.service",errorInfo);
    }
}
