package unnamed;

import io.kvh.media.amr.AmrEncoder;

/** Codes 20 ms of 8 kHz samples (160) into one AMR-NB 12.2 kbit/s frame. */
public class RecordEncoder extends AudioEncoder {

    @Override
    public void init() {
        buffer.type = 2;
        // Capacity is one frame: 160 samples at 8 kHz is 20 ms.
        buffer.capacity = AmrEncoder.FRAME_SAMPLES;
        buffer.shortBuffer = new short[buffer.capacity];
    }

    @Override
    public int encode(EncoderBuffer buffer, byte[] out) {
        // Less than a full frame writes nothing and returns 0.
        if (buffer.length < AmrEncoder.FRAME_SAMPLES) {
            return 0;
        }
        return AmrEncoder.encode(AmrEncoder.MODE_MR122, buffer.shortBuffer, buffer.length, out);
    }
}
