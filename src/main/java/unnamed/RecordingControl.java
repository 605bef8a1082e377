package unnamed;

/**
 * A recorder that follows the app's recording (AsrService): started and reset with each record
 * session, and fed the session's PCM frames.
 */
public interface RecordingControl {
    void start(String sessionId);

    void reset(String sessionId);

    /**
     * Only the first readSize samples of data are filled.
     */
    void onAudioData(short[] data, int readSize);
}
