package unnamed;

/** Codes what the recorder reads; the buffer tells the recorder to read bytes (type 1) or samples (type 2). */
public abstract class AudioEncoder {

    /**
     * Type 1 uses byteBuffer and type 2 shortBuffer; length counts units of that type.
     */
    public static class EncoderBuffer {
        public int type;
        public byte[] byteBuffer;
        public short[] shortBuffer;
        public int capacity;
        public int length;
    }

    /**
     * One buffer per encoder, and getBuffer always returns this same object.
     */
    protected final EncoderBuffer buffer = new EncoderBuffer();

    public void init() {
    }

    public EncoderBuffer getBuffer() {
        return buffer;
    }

    /** Codes buffer.length units of the buffer into out; answers the bytes written. */
    public abstract int encode(EncoderBuffer buffer, byte[] out);

    public void release() {
    }
}
