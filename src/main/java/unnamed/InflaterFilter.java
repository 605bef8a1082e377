/*
 * Decompresses incoming deflate data and forwards the inflated bytes downstream. Each
 * onDataAvailable call drains every queued input chunk through the one Inflater. Output collects
 * in ByteBuffers that double in size whenever one fills, and all of them are emitted together at
 * the end. Any failure goes to report, which ends the Inflater before passing the error on.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.zip.Inflater;

public class InflaterFilter extends ForwardingSink2 {
    public Buffer2 buffers;
    public Inflater inflater;

    public InflaterFilter() {
        this(new Inflater());
    }

    public InflaterFilter(Inflater inflater) {
        this.buffers = new Buffer2();
        this.inflater = inflater;
    }

    @Override
    public void onDataAvailable(Request3 request3, Buffer2 data) {
        try {
            // The first output buffer is twice the input size, so 100 input bytes start with 200
            // bytes of room.
            ByteBuffer output = Buffer2.obtain(data.remaining() * 2);
            while (data.size() > 0) {
                ByteBuffer chunk = data.remove();
                if (chunk.hasRemaining()) {
                    chunk.remaining();
                    // Chunks must be array-backed, since the Inflater reads the backing array
                    // starting at the chunk's position.
                    this.inflater.setInput(chunk.array(), chunk.arrayOffset() + chunk.position(), chunk.remaining());
                    // Keeps inflating until the Inflater wants more input, meaning the chunk is
                    // used up, or the stream ends.
                    do {
                        Inflater inflater = this.inflater;
                        byte[] array = output.array();
                        int arrayOffset = output.arrayOffset();
                        output.position(output.position() + inflater.inflate(array, arrayOffset + output.position(), output.remaining()));
                        // Output buffer full: hand it on and continue with a larger one.
                        if (!output.hasRemaining()) {
                            output.flip();
                            this.buffers.add(output);
                            output = Buffer2.obtain(output.capacity() * 2);
                        }
                    } while (!this.inflater.needsInput() && !this.inflater.finished());
                }
                Buffer2.reclaim(chunk);
            }
            output.flip();
            this.buffers.add(output);
            DataEmitUtil.emitAll(this, this.buffers);
        } catch (Exception e) {
            report(e);
        }
    }

    @Override
    public void report(Exception exc) {
        this.inflater.end();
        // The error is wrapped only when one arrived and compressed bytes were still unconsumed.
        if (exc != null && this.inflater.getRemaining() > 0) {
            exc = new WrappedException("data still remaining in inflater", exc);
        }
        super.report(exc);
    }
}
