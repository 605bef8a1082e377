package unnamed;

/**
 * Told when the AMR recording starts and stops, with the record session's id.
 */
public interface RecordListener2 {

    /**
     * Every start and stop in one app run carries the same id.
     */
    void onRecordStart(String sessionId);

    void onRecordStop(String sessionId);
}
