/*
 * An abstract holder for a mode byte and a data array, leaving flush to subclasses.
 */
package unnamed;

public abstract class FrameBuffer {
    public byte mode;

    public byte[] data;

    public abstract void flush();
}
