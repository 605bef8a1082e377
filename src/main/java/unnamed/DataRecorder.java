package unnamed;

/** Hands each recognised text the app gives back to the tasks. */
public class DataRecorder {
    public SpeechResultCallback callback;

    public void setResultCallback(SpeechResultCallback callback) {
        this.callback = callback;
    }

    public void record(String id, String text, long timestamp) {
        if (callback != null) {
            callback.onSpeechResult(id, text, timestamp);
        }
    }
}
