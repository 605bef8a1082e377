package unnamed;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import com.bumptech.glide.load.data.DataRewinder;

/**
 * Implementation for {@link ByteBuffer}s that supports rewinding so that the same
 * {@link ByteBuffer} can be re-read after it has been read previously.
 */
public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
    /**
     * The caller's buffer is stored without copying, and every rewind returns this same instance.
     */
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Resets only the position, not the limit. The cast binds the call to Buffer.position(int),
     * not the ByteBuffer override that older runtimes lack.
     */
    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
        // Nothing to do.
    }

    /**
     * Factory for producing rewinders for {@link ByteBuffer}s.
     */
    public static class ByteBufferFactory implements Factory<ByteBuffer> {
        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }
    }
}
