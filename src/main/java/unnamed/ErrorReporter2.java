package unnamed;

/** Reports an exception that was caught and handled (to the app's log). */
public class ErrorReporter2 {
    /**
     * All three names do the same: they log through Logger2 and rethrow nothing.
     */
    public static void report(Throwable e) {
        Logger2.logException(e);
    }

    public static void reportError(Throwable e) {
        Logger2.logException(e);
    }

    public static void reportException(Throwable e) {
        Logger2.logException(e);
    }
}
