package unnamed;

/**
 * Where encoded audio goes: each encoded frame, and a new record file when a segment begins.
 */
public interface AudioSink {

    void onAudioData(byte[] data, int length);

    /**
     * Frames that arrive after this call belong to the new segment's file.
     */
    void createRecordFile();
}
