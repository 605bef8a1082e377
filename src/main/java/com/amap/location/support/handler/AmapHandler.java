package com.amap.location.support.handler;

import android.os.Handler;

/**
 * Posts work onto an AmapLooper's thread.
 */
public class AmapHandler {
    private final AmapLooper looper;
    private final Handler handler;

    /**
     * A null callback is allowed; the handler then runs only the Runnables posted to it.
     */
    public AmapHandler(AmapLooper looper, Handler.Callback callback) {
        this.looper = looper;
        this.handler = new Handler(looper.getAndroidLooper(), callback);
    }

    public AmapLooper getLooper() {
        return looper;
    }

    /**
     * Returns false when the looper has quit and the Runnable was not queued.
     */
    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    /**
     * Removes every pending post of this same Runnable instance, whether delayed or not.
     */
    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
