package unnamed;

/**
 * The security-defence data source as the decision maker sees it: where attachments are written,
 * and the recent audio by time.
 */
public interface SecurityLogTag {
    /**
     * Attachments are written under this folder, which is answered as a path string.
     */
    String getCacheDir();

    /** The cached one-second frames whose start lies between start and end (ms), or null. */
    short[] readAudio(long start, long end);
}
