package unnamed;

/** Gets each speech sample taken for recognition, with its id and extra info. */
public interface AsrResultCallback {
    void onAsrSample(short[] samples, int length, long startTime, long endTime, int audioId, String dataId, String extraInfo);
}
