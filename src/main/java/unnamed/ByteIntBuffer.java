/*
 * Pairs a byte array with an int array and packs each group of four bytes into one little-endian
 * int.
 */
package unnamed;

public final class ByteIntBuffer {
    public byte[] bytes;
    public int[] ints;

    public static void toIntArray(ByteIntBuffer buffer, int fillSize) {
        for(int i = 0; i < fillSize; ++i) {
            // Byte i*4 becomes the lowest eight bits, so bytes 01 02 03 04 give 0x04030201; the &
            // 255 stops negative bytes from sign-extending. bytes needs at least 4*fillSize
            // entries and ints at least fillSize.
            buffer.ints[i] = buffer.bytes[i * 4] & 255 | (buffer.bytes[i * 4 + 1] & 255) << 8 | (buffer.bytes[i * 4 + 2] & 255) << 16 | (buffer.bytes[i * 4 + 3] & 255) << 24;
        }

    }

    public static void setData(ByteIntBuffer buffer, byte[] bytes, int[] ints) {
        buffer.bytes = bytes;
        buffer.ints = ints;
    }
}
