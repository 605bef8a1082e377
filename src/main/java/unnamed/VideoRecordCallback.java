package unnamed;

/** Told when a video recording starts and when it ends with its file. */
public interface VideoRecordCallback {
    void onStart();

    void onComplete(String filePath);
}
