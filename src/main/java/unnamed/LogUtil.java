package unnamed;

import android.util.Log;

/** The app's error log: writes a caught exception with its stack trace to the Android log. */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void e(Throwable t) {
        // String.valueOf gives "null" for a null throwable instead of throwing.
        Log.e(TAG, String.valueOf(t), t);
    }
}
