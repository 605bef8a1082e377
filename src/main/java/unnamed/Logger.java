/*
 * Logging contract with tagged levels from verbose to fatal, plus switches for enabling output and
 * for debug mode.
 */
package unnamed;

public interface Logger {
    void debug(String tag, String message);

    void error(String tag, String message, Throwable throwable);

    void info(String message);

    boolean isEnabled();

    void setDebug(boolean enabled);

    void setEnabled(boolean enabled);

    void verbose(String tag, String message);

    void warn(String tag, String message);

    void fatal(String tag, String message);
}
