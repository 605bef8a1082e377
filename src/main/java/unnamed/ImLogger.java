package unnamed;

import android.util.Log;

/** The IM module's log: its classes write their tag and message to the Android log. */
public class ImLogger {
    /**
     * All IM lines share one Android tag; the caller's tag heads the message, e.g. "Chat: sent".
     */
    private static final String TAG = "IM";

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void log(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }
}
