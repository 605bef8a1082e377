package unnamed;

import java.io.IOException;

/** Where the recorder writes coded audio; its result is the file and length written. */
public interface AudioOutput {
    /**
     * open comes before any write; a failing open or write throws IOException.
     */
    void open() throws IOException;

    void write(byte[] data, int length) throws IOException;

    void close();

    AudioResult getResult();
}
