package com.ixdevan.module.base.app;

import android.content.Context;

/**
 * 进程内的全局Context，BaseApplication.onCreate 中初始化
 */
public class AppContext {
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context, so a passed activity is not held. Falls back to the given
        // context when that is null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
