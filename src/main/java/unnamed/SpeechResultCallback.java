package unnamed;

/** Gets each recognised text the app hands back: its id, text and time. */
public interface SpeechResultCallback {
    /**
     * Gets the id, the text and the time, in that order.
     */
    void a(String id, String text, long timestamp);
}
