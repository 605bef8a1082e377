// Stand-in for the map app's utility library (com.autonavi.utils, not served): a click listener that drops a
// second click on the same view within half a second.
package com.autonavi.utils.ui;

import android.os.SystemClock;
import android.view.View;

public final class NoDBClickUtil {
    private static final long INTERVAL_MS = 500;

    private NoDBClickUtil() {
    }

    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -INTERVAL_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (now - last < INTERVAL_MS) {
                    return;
                }
                last = now;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
