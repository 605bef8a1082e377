package com.autonavi.aps.protocol.aps.common.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * XXTEA block cipher, which the APS protocol's "et" flags name.
 */
public class Xxtea {
    private static final int DELTA = 0x9E3779B9;

    /**
     * The 16-byte key of a text key: its UTF-8 bytes, cut or zero-padded.
     */
    public static byte[] key(String key) {
        // A key longer than 16 bytes is cut and a shorter one is zero-padded, so keys that share
        // their first 16 bytes act the same.
        byte[] k = new byte[16];
        byte[] b = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, k, 0, Math.min(16, b.length));
        return k;
    }

    /**
     * The data length (4 bytes) then the data, padded to whole words, enciphered.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        // The length prefix plus the data, rounded up to whole 4-byte words, with at least two
        // words as XXTEA needs: 0 bytes give 8, 5 bytes give 12.
        ByteBuffer buf = ByteBuffer.allocate(((data.length + 4 + 3) / 4) * 4 < 8 ? 8 : ((data.length + 4 + 3) / 4) * 4)
                .order(ByteOrder.LITTLE_ENDIAN);
        // The length goes first, little-endian, so that decrypt can drop the padding.
        buf.putInt(data.length).put(data);
        int[] v = words(buf.array());
        encipher(v, words(key));
        return bytes(v);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        // Ciphertext must be whole words and at least two of them, which encrypt always produces.
        if (data.length % 4 != 0 || data.length < 8) {
            throw new IllegalArgumentException("bad xxtea length " + data.length);
        }
        int[] v = words(data);
        decipher(v, words(key));
        byte[] plain = bytes(v);
        int len = ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN).getInt();
        // A wrong key gives a garbage length; this check turns most such cases into an exception
        // instead of a bad copy.
        if (len < 0 || len > plain.length - 4) {
            throw new IllegalArgumentException("bad xxtea data");
        }
        byte[] out = new byte[len];
        System.arraycopy(plain, 4, out, 0, len);
        return out;
    }

    private static int[] words(byte[] b) {
        int[] v = new int[b.length / 4];
        ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(v);
        return v;
    }

    private static byte[] bytes(int[] v) {
        ByteBuffer buf = ByteBuffer.allocate(v.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        buf.asIntBuffer().put(v);
        return buf.array();
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static void encipher(int[] v, int[] k) {
        int n = v.length, z = v[n - 1], y, sum = 0, e;
        // There are 6 + 52/n rounds: 32 for two words, and 6 for 53 or more words.
        for (int q = 6 + 52 / n; q > 0; q--) {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            int p;
            for (p = 0; p < n - 1; p++) {
                y = v[p + 1];
                // z carries the word just updated into the next mix, so each word depends on its
                // left neighbour.
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            // The last word mixes with v[0], which was already updated this round; this wraps the
            // chain around.
            z = v[n - 1] += mx(sum, y, z, p, e, k);
        }
    }

    private static void decipher(int[] v, int[] k) {
        int n = v.length, z, y = v[0], e;
        // Starts at the sum encipher ends with and counts down. int overflow wraps the same way in
        // both directions, so the sum reaches 0 after the same number of rounds.
        int sum = (6 + 52 / n) * DELTA;
        while (sum != 0) {
            e = (sum >>> 2) & 3;
            int p;
            for (p = n - 1; p > 0; p--) {
                z = v[p - 1];
                // Words are undone from last to first, the reverse of encipher.
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n - 1];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
    }
}
