package unnamed;

import android.util.Log;

/** The audio service's log: each line to the Android log under its tag. */
public class AudioLogger {

    /**
     * Each level maps onto the matching android.util.Log call, with the tag passed through.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
