package unnamed;

/** Hears a recording: started, cancelled, finished with its result, or failed. */
public interface RecordListener {
    /**
     * RecordRequest calls these only when a listener is set.
     */
    void onStart();

    void onCancel();

    void onResult(RecordResult result);

    void onError(AudioRecordException e);
}
