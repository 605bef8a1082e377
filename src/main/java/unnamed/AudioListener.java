package unnamed;

import com.autonavi.utils.io.IOUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A page's recording taken from the running AMR recorder (AmrAudioRecordManager) instead of a
 * recorder of its own: the coded frames it hears go into the request's file; stop cancels it,
 * finish gives its result.
 */
public class AudioListener {
    /**
     * Written once at the very start of the file, before any coded frame.
     */
    private static final byte[] AMR_HEADER = {0x23, 0x21, 0x41, 0x4d, 0x52, 0x0a};
    private final RecordRequest request;
    private final String path;
    private FileOutputStream out;
    private long bytes;

    public AudioListener(RecordRequest request) {
        this.request = request;
        this.path = AudioUtils.createFileName(String.valueOf(request.getId())) + ".amr";
    }

    public long getId() {
        return request.getId();
    }

    public void start() {
        try {
            // Opening truncates any file already under this request's name.
            out = new FileOutputStream(path);
            out.write(AMR_HEADER);
        } catch (IOException e) {
            // After a failed open, out stays null: onData drops every frame and onStart is never
            // called.
            request.onError(new AudioRecordException(-9, "output open error: " + e.getMessage()));
            return;
        }
        request.onStart();
    }

    public void onData(byte[] data, int length) {
        // Frames that come before start, after stop or finish, or after a failed open are dropped.
        if (out == null) {
            return;
        }
        try {
            out.write(data, 0, length);
            bytes += length;
        } catch (IOException e) {
            // A failed write is logged and that frame is lost; bytes counts only the frames that
            // were written.
            AudioLogger.info("AudioListener", "write error: " + e.getMessage());
        }
    }

    /** Stops without a result. */
    public void stop() {
        IOUtil.closeQuietly(out);
        out = null;
        request.onCancel();
    }

    /** Ends and delivers what was heard (32 bytes a 20 ms frame). */
    public void finish() {
        IOUtil.closeQuietly(out);
        out = null;
        AudioResult result = new AudioResult();
        result.setFilePath(path);
        // Milliseconds from the byte count, e.g. 3200 bytes / 32 × 20 = 2000 ms. The header is not
        // counted, and integer division drops a partial frame.
        result.setDuration(bytes / 32 * 20);
        request.onResult(result);
    }
}
