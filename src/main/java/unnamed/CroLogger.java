package unnamed;

import java.util.Map;

/** The cro service's log and event tracking, given by the app (ComponentSet's core component). */
public interface CroLogger {
    void logMessage(String msg);

    /**
     * Each event is a flat map of string keys to string values.
     */
    void logEvent(Map<String, String> event);

    boolean isDebug();

    boolean isPublishEnv();
}
