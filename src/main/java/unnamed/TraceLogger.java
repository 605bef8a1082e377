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
}
