// Stand-in for the AMR codec library (io.kvh.media.amr, opencore-amr in a native .so, not served):
// the speech coder itself is native. A 20 ms frame of 160 samples gives one AMR-NB storage frame of
// the size its mode has (12.2 kbit/s: a header byte and 31 bytes); the payload carries no coded speech.
package io.kvh.media.amr;

public class AmrEncoder {
    public static final int MODE_MR122 = 7;
    public static final int FRAME_SAMPLES = 160;
    private static final int[] FRAME_BYTES = {13, 14, 16, 18, 20, 21, 27, 32};

    /** Encodes one frame of pcm into out; gives the bytes written, or -1 for a short frame or a bad mode. */
    public static int encode(int mode, short[] pcm, int samples, byte[] out) {
        if (mode < 0 || mode >= FRAME_BYTES.length || samples < FRAME_SAMPLES || out.length < FRAME_BYTES[mode]) {
            return -1;
        }
        out[0] = (byte) ((mode << 3) | 0x04);
        java.util.Arrays.fill(out, 1, FRAME_BYTES[mode], (byte) 0);
        return FRAME_BYTES[mode];
    }
}
