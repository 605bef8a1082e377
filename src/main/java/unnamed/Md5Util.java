/*
 * Computes MD5 digests as 32-character lowercase hex strings from a byte array, a char array, a
 * string or a file's contents; any failure yields null instead of an exception. The char and
 * string forms both reduce to digestBytes.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

    public static String digestBytes(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] bts = digest.digest();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < bts.length; i++) {
                // Masking makes the byte unsigned and the zero pads a single digit: byte -1
                // becomes 255, giving "ff", and byte 10 gives "0a".
                int v = bts[i] & 255;
                if (v < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(v));
            }
            return buffer.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String digestChars(char[] str) {
        byte[] bytes = new byte[str.length];
        for (int i = 0; i < str.length; i++) {
            // Each char keeps only its low 8 bits: 'é' (U+00E9) becomes byte 0xE9 rather than its
            // UTF-8 pair, and U+0141 becomes 0x41, the same byte as 'A'.
            bytes[i] = (byte) str[i];
        }
        return digestBytes(bytes);
    }

    public static String digestFile(File file) {
        int numRead;
        try {
            InputStream inputStream = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is streamed in 1024-byte chunks, so memory use does not grow with file
            // size.
            byte[] buffer = new byte[1024];
            while (true) {
                numRead = inputStream.read(buffer);
                if (numRead != -1) {
                    digest.update(buffer, 0, numRead);
                } else {
                    inputStream.close();
                    byte[] bts = digest.digest();
                    StringBuilder buffer1 = new StringBuilder();
                    for (int i = 0; i < bts.length; i++) {
                        int v = bts[i] & 255;
                        if (v < 16) {
                            buffer1.append("0");
                        }
                        buffer1.append(Integer.toHexString(v));
                    }
                    return buffer1.toString();
                }
            }
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Goes through digestChars, so the same 8-bit truncation of each char applies.
     */
    public static String digestString(String str) {
        return digestChars(str.toCharArray());
    }

}
