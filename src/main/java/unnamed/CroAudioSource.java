package unnamed;

/** The app's recorder as the cro service's audio input (ComponentSet's io component). */
public interface CroAudioSource {
    /** PCM samples of the running recording go to this writer. */
    void setAudioDataListener(SampleWriter writer);

    /** Recording start and stop, by request id, go to this listener. */
    void setAsrResultListener(AsrResultListener2 listener);
}
