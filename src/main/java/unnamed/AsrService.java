package unnamed;

/** The app's recording service as the security SDK sees it (ComponentHolder's decoder). */
public interface AsrService {
    /** Told when an order's recording starts and stops. */
    void registerOrderListener(RecordListener2 listener);

    /** Started and reset with each recording. */
    void setAudioRecorder(RecordingControl recorder);

    /** Fed the recording's PCM frames. */
    void registerAudioRecorder(RecordingControl recorder);
}
