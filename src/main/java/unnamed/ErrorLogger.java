package unnamed;

import android.util.Log;

/**
 * Records caught exceptions with the class and method they were caught in.
 */
public class ErrorLogger {
    public static void log(Throwable th, String className, String method) {
        // className is the logcat tag and method the message; the stack trace follows.
        Log.e(className, method, th);
    }

    public static void log(Throwable th) {
        log(th, "ErrorLogger", "");
    }

    public static void recordException(Throwable th, String className, String method) {
        log(th, className, method);
    }
}
