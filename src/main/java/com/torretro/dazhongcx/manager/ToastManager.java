/*
 * Shows short or long toasts using the application context, so callers need no Activity.
 * Toast.makeText must be called on a thread with a Looper, normally the main thread.
 */
package com.torretro.dazhongcx.manager;

import android.widget.Toast;

import com.torretro.dazhongcx.base.BaseApplication;

public class ToastManager {
    private static ToastManager instance;

    public static synchronized ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    public void showShort(String msg) {
        Toast.makeText(BaseApplication.getApplicationContext(), msg, Toast.LENGTH_SHORT)
                .show();
    }

    public void showLong(String msg) {
        Toast.makeText(BaseApplication.getApplicationContext(), msg, Toast.LENGTH_LONG)
                .show();
    }
}
