package com.amap.location.support.log;

import com.amap.location.support.AmapContext;

/**
 * The location framework's log, forwarded to the ILog set in AmapContext (android.util.Log until
 * then).
 */
public class ALLog {
    /**
     * These are the same numbers as android.util.Log's DEBUG..ERROR, so they pass to Log.println
     * unchanged.
     */
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    /**
     * Checks AmapContext on every call, so an ILog set later takes effect at once. Until one is
     * set, lines go straight to the system log.
     */
    private static void log(int level, String tag, String msg, Throwable tr) {
        ILog log = AmapContext.getLog();
        if (log != null) {
            log.log(level, tag, msg, tr);
        } else {
            // A null tag becomes "ALLog" and a null message becomes "", so the system log always
            // gets text. A stack trace follows on a new line.
            android.util.Log.println(level, tag == null ? "ALLog" : tag,
                    (msg == null ? "" : msg) + (tr == null ? "" : "\n" + android.util.Log.getStackTraceString(tr)));
        }
    }

    public static void d(Throwable tr) {
        log(DEBUG, "ALLog", null, tr);
    }

    public static void d(String tag, String msg) {
        log(DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(WARN, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        log(ERROR, tag, null, tr);
    }

    public static void e(String tag, String msg) {
        log(ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(ERROR, tag, msg, tr);
    }
}
