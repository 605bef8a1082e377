package unnamed;

/** No coding: the PCM bytes read are passed on as they are. */
public class PcmEncoder extends AudioEncoder {

    @Override
    public void init() {
        buffer.type = 1;
        // Each read fills a buffer of up to 1024 bytes.
        buffer.capacity = 1024;
        buffer.byteBuffer = new byte[buffer.capacity];
    }

    @Override
    public int encode(EncoderBuffer buffer, byte[] out) {
        // out must hold buffer.length bytes. Returns the number of bytes copied.
        System.arraycopy(buffer.byteBuffer, 0, out, 0, buffer.length);
        return buffer.length;
    }
}
