/*
 * Static logging entry points with empty bodies, so every call discards its arguments.
 */
package unnamed;

public final class NoOpLog {

    public static void logMessage(String message) {
    }

    public static void logWithValue(String message, Object value) {
    }

    public static void logWithValues(String message, Object valueOne, Object valueTwo, Object valueThree) {
    }

    public static void clearLog() {
    }
}
