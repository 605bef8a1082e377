package unnamed;

/** Hears a playing: started, finished (0 played to the end, else the stop reason), or failed. */
public interface PlayListener {
    void onStart();

    /**
     * Compare playResult with 0 to tell a full play from a stop.
     */
    void onFinish(int playResult);

    void onError(AudioRecordException e);
}
