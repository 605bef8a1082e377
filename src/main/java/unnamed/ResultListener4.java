package unnamed;

/** The outcome of handing a message to another app: whether it went, and whether that app is installed. */
public interface ResultListener4 {
    /**
     * false with installed true means the app exists but the message did not go.
     */
    void onResult(boolean result, boolean installed);
}
