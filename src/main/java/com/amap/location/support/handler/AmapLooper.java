package com.amap.location.support.handler;

import android.os.Looper;

/**
 * A thread's message loop as the location framework sees it: wraps an Android Looper.
 */
public class AmapLooper {
    /**
     * Holds the looper it is given. No thread is started or quit here.
     */
    private final Looper looper;

    public AmapLooper(Looper looper) {
        this.looper = looper;
    }

    public Looper getAndroidLooper() {
        return looper;
    }
}
