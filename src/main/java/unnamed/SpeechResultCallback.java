package unnamed;

/** Gets each recognised text the app hands back: its id, text and time. */
public interface SpeechResultCallback {
    void onSpeechResult(String id, String text, long timestamp);
}
