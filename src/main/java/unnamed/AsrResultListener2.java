package unnamed;

/** Start and stop of the recording whose audio the cro service hears. */
public interface AsrResultListener2 {
    /**
     * requestId pairs each stop with the start it ends.
     */
    void onStarted(String requestId);

    void onStopped(String requestId);
}
