package unnamed;

import android.util.Log;

/** The app's trace log: info lines to the Android log under the tag "TraceLogger". */
public class TraceLogger {
    private static final TraceLogger INSTANCE = new TraceLogger();

    public static TraceLogger getInstance() {
        return INSTANCE;
    }

    public void logInfo(String msg) {
        Log.i("TraceLogger", msg);
    }

    /** A traced step of a feature (e.g. "h5_audio_startRecord") with its detail. */
    public static void trace(String step, String detail) {
        // trace logs at info level and log at debug level, both as "step: detail".
        Log.i("TraceLogger", step + ": " + detail);
    }

    public static void log(String step, String detail) {
        Log.d("TraceLogger", step + ": " + detail);
    }
}
