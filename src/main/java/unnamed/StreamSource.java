/*
 * Closeable source that reads up to byteCount bytes into a Buffer3.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public interface StreamSource extends Closeable {
    long read(Buffer3 sink, long byteCount) throws IOException;

    void close() throws IOException;
}
