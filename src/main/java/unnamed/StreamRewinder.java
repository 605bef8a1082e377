/*
 * Lets an InputStream be read more than once by marking a buffered copy at its start and resetting
 * to that mark each time a() returns it. Buffers come from the shared ByteArrayPool, and b()
 * releases the stream's resources when the rewinder is done.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps the given {@code InputStream} in a {@link BufferedMarkStream} so that it can be reset
 * before each read.
 */
public final class StreamRewinder implements DataRewinder<InputStream> {

    public final BufferedMarkStream bufferedStream;

    public StreamRewinder(InputStream in, ByteArrayPool byteArrayPool) {
        bufferedStream = new BufferedMarkStream(in, byteArrayPool);
        // Marks 5242880 bytes (5 MiB), so a() can rewind as long as no read went further than
        // that.
        bufferedStream.mark(5242880);
    }

    @Override
    public void b() {
        bufferedStream.release();
    }

    public void recycleBuffer() {
        bufferedStream.recycleBuffer();
    }

    @NonNull
    @Override
    public InputStream a() throws IOException {
        // Returns the same stream each time, rewound to the start, so earlier readers' positions
        // are lost.
        bufferedStream.reset();
        return bufferedStream;
    }

    /**
     * Factory for producing {@link StreamRewinder}s from {@code InputStream}s.
     */
    public static final class Factory implements DataRewinder.Factory<InputStream> {
        /**
         * Shared pool passed to every rewinder the factory creates.
         */
        public final ByteArrayPool byteArrayPool;

        public Factory(ByteArrayPool byteArrayPool) {
            this.byteArrayPool = byteArrayPool;
        }

        @NonNull
        @Override
        public Class<InputStream> a() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataRewinder<InputStream> b(InputStream data) {
            return new StreamRewinder(data, byteArrayPool);
        }
    }
}
