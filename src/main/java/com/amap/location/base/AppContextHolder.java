package com.amap.location.base;

import android.content.Context;

/**
 * The application context for the base module.
 */
public class AppContextHolder {
    /**
     * Null until init runs; getContext returns whatever init stored.
     */
    private static Context context;

    /**
     * Prefers the application context so the static field never keeps an Activity alive.
     */
    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }
}
