// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): its debug log switch.
package com.autonavi.minimap.ajx3.util;

import android.content.Context;

public class LogHelper {
    private static boolean enabled;

    public static void init(boolean enable, Context context) {
        enabled = enable;
    }

    /** The native log, written whether or not the debug log is on. */
    public static void jniLogForce(String message) {
        android.util.Log.i("ajx", message);
    }
}
