package com.ixdevan.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixdevan.module.base.app.AppContext;

/**
 * Toast 工具，可在任意线程调用
 */
public class ToastUtils {
    /**
     * Posting to the main looper lets callers on any thread show a toast.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final String message) {
        // An empty message, or no app context yet, shows nothing.
        if (TextUtils.isEmpty(message) || AppContext.getAppContext() == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(String message) {
        showToast(message);
    }
}
