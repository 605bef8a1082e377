/*
 * Stream helpers: closing without IOExceptions and copying an input stream to an output stream
 * through a byte buffer.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;

public class StreamUtil {
    static {
        char separatorChar = File.separatorChar;
        // Writes a line separator into a buffer; the result is not kept
        try (TextBufferWriter buffer = new TextBufferWriter(4);
             PrintWriter writer = new PrintWriter(buffer)) {
            writer.println();
            buffer.toString();
        }
    }

    @Deprecated
    public static void closeQuietly(Closeable closeable) {
        // A null argument is skipped. Only IOException is swallowed; runtime exceptions from
        // close() still propagate.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    @Deprecated
    public static void closeQuietly(Reader input) {
        closeQuietly((Closeable) input);
    }

    @Deprecated
    public static void closeQuietly(InputStream input) {
        closeQuietly((Closeable) input);
    }

    @Deprecated
    public static void closeQuietly(OutputStream output) {
        closeQuietly((Closeable) output);
    }

    public static int copyToInt(InputStream input, OutputStream output) throws IOException {
        long count = copy(input, output);
        // The long count is checked before narrowing. Copying 3,000,000,000 bytes returns -1
        // instead of a wrapped negative value.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyWithBufferSize(InputStream input, OutputStream output, int bufferSize) throws IOException {
        return copyWithBuffer(input, output, new byte[bufferSize]);
    }

    public static long copy(InputStream input, OutputStream output) throws IOException {
        // Uses a 4096-byte buffer per read.
        return copyWithBufferSize(input, output, 4096);
    }

    public static long copyWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        // Reads until read() returns -1, writing exactly the n bytes read each time. Neither
        // stream is flushed or closed here.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
