package com.amap.location.sdk.adapter;

import com.amap.location.support.log.ILog;

/**
 * The framework's log: the caller's ILog when it gives one, else android.util.Log.
 */
public class LogAdapter implements ILog {
    private final ILog impl;

    public LogAdapter(ILog impl) {
        this.impl = impl;
    }

    /**
     * With a caller ILog everything goes there and nothing reaches logcat.
     */
    @Override
    public void log(int level, String tag, String msg, Throwable tr) {
        if (impl != null) {
            impl.log(level, tag, msg, tr);
            return;
        }
        // level goes straight to Log.println, so it must be one of android.util.Log's priorities.
        // Null tag and message are replaced.
        android.util.Log.println(level, tag == null ? "ALLog" : tag,
                (msg == null ? "" : msg) + (tr == null ? "" : "\n" + android.util.Log.getStackTraceString(tr)));
    }
}
