/*
 * Every method here has an empty body, so calls to it produce no output.
 */
package unnamed;

public class Logger2 {

    public static void logDebug(String tag, String format) {
    }

    public static void logInfo(String tag, String format) {
    }

    public static void logError(String tag, String format, Throwable e) {
    }

    public static void logWarn(String tag, String format) {
    }

    public static void logException(Throwable tr) {
    }

    public static void logEvent(String tag, String format) {
    }
}
