// Stand-in for the AJX page engine's toast utility: a toast over the running app.
package com.autonavi.minimap.ajx3.util;

import android.widget.Toast;

import com.valdevia.global.AMapAppGlobal;

public class ToastUtils {
    public static void showToast(String text, int duration) {
        Toast.makeText(AMapAppGlobal.getApplication(), text, duration).show();
    }
}
