package com.autonavi.aps.protocol.aps.common.util;

/**
 * Encryption of v5.6 request bodies.
 */
public class CipherUtils {
    /**
     * Key of encrypted request bodies; the client and the service share it.
     */
    public static String key = "";

    /**
     * The 16-byte key is derived from the current value of key on every call, so a change takes
     * effect on the next call.
     */
    public static byte[] encrypt(byte[] data) {
        return Xxtea.encrypt(data, Xxtea.key(key));
    }

    public static byte[] decrypt(byte[] data) {
        return Xxtea.decrypt(data, Xxtea.key(key));
    }
}
