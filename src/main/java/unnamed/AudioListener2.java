package unnamed;

/** Gets each block of audio the data source takes in. */
public interface AudioListener2 {
    void onAudio(short[] samples, int length, long startTime, long endTime, int audioId);
}
