package com.amap.location.support.security;

/**
 * Base64 with Android's flags (2 = NO_WRAP).
 */
public class Base64 {
    /**
     * Passes straight to android.util.Base64; flags are its bit flags.
     */
    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    /**
     * Malformed input throws IllegalArgumentException, as android.util.Base64 does.
     */
    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }
}
