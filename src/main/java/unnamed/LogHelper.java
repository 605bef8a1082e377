/*
 * Forwards named events to the event logger LogManager currently holds, and drops them silently
 * when it holds none.
 */
package unnamed;

public class LogHelper {
    public static void logEvent(String eventName, String eventDetail) {
        EventLogger eventLogger = currentLogger();
        if (eventLogger != null) {
            eventLogger.log(eventName, eventDetail);
        }
    }

    public static EventLogger currentLogger() {
        return LogManager.getInstance().getEventLogger();
    }
}
