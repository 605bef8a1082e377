package unnamed;

import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes AMR frames (20 ms each) after the "#!AMR\n" header into a file. */
public class AmrFileWriter implements AudioOutput {
    private static final byte[] AMR_HEADER = {0x23, 0x21, 0x41, 0x4d, 0x52, 0x0a};
    private final String path;
    private FileOutputStream out;
    private long frames;

    public AmrFileWriter(String path) {
        this.path = path;
    }

    @Override
    public void open() throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If the folder can't be made, the FileOutputStream below throws the IOException.
            dir.mkdirs();
        }
        // Reopening truncates the file, and the frame count restarts with it.
        out = new FileOutputStream(file);
        out.write(AMR_HEADER);
        frames = 0;
    }

    @Override
    public void write(byte[] data, int length) throws IOException {
        // Empty frames are neither written nor counted toward the duration.
        if (length > 0) {
            out.write(data, 0, length);
            frames++;
        }
    }

    @Override
    public void close() {
        IOUtil.closeQuietly(out);
    }

    @Override
    public AudioResult getResult() {
        AudioResult result = new AudioResult();
        result.setFilePath(path);
        // Duration in ms: 250 frames give 5000.
        result.setDuration(frames * 20);
        return result;
    }
}
