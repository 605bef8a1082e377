/*
 * Hands out ByteBuffers from Buffer2, sized from a default or requested byte count and clamped
 * between a configurable minimum and Buffer2's maximum.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ByteBufferAllocator {

    public int defaultSize = 0;
    public int minSize = 4096;

    public final int maxSize = Buffer2.maxBufferSize;

    public ByteBuffer allocateDefault() {
        return allocate(this.defaultSize);
    }

    // The requested size is clamped to [minSize, maxSize]
    public ByteBuffer allocate(int size) {
        // Example: a default of 0 or a request of 1000 becomes 4096 with the initial minimum.
        return Buffer2.allocate(Math.min(Math.max(size, this.minSize), this.maxSize));
    }

    // Two bytes per sample
    public void setDefaultSampleCount(long sampleCount) {
        // Example: 1600 samples give 3200 bytes.
        this.defaultSize = ((int) sampleCount) * 2;
    }

    public int getMinSize() {
        return this.minSize;
    }

    public ByteBufferAllocator setMinSize(int minSize) {
        // A negative minimum becomes 0; returns this so calls can be chained.
        this.minSize = Math.max(0, minSize);
        return this;
    }
}
