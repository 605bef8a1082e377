package unnamed;

public class DebugLog {
    // The formatted message is built but not written anywhere.
    public static void logMessage(String tag, String message) {
        String result = tag + " === " + message;
    }

    /**
     * Same as logMessage; nothing is output.
     */
    public static void logDetail(String tag, String message) {
        String result = tag + " === " + message;
    }
}
