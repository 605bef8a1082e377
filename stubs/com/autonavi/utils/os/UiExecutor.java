// Stand-in for the map app's utility library (com.autonavi.utils, not served): work posted to the main thread.
package com.autonavi.utils.os;

import android.os.Handler;
import android.os.Looper;

public final class UiExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        HANDLER.postDelayed(task, delayMs);
    }

    public static void removeCallbacks(Runnable task) {
        HANDLER.removeCallbacks(task);
    }
}
