package unnamed;

/** Logs a caught exception through the app's logger (Logger2). */
public class ExceptionLogger2 {
    /**
     * Both methods pass the throwable straight to Logger2.logException, so either name gives the
     * same log.
     */
    public static void log(Throwable e) {
        Logger2.logException(e);
    }

    public static void logException(Throwable e) {
        Logger2.logException(e);
    }
}
