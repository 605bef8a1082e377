package com.autonavi.aps.protocol.aps.common.util;

public class CommonUtils {
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /**
     * Three flag bytes in one int: type in bits 0-7, second flag in 8-15, third in 16-23.
     */
    public static int packFlags(byte type, byte second, byte third) {
        // Masking with 0xFF stops negative bytes from sign-extending: type -1 with the others 0
        // gives 255, not -1.
        return (type & 0xFF) | ((second & 0xFF) << 8) | ((third & 0xFF) << 16);
    }

    /**
     * "aa:bb:cc:dd:ee:ff" (or with '-') as a 48-bit number.
     */
    public static long macToLong(String mac) {
        // Non-hex text, or a value above Long.MAX_VALUE, throws NumberFormatException.
        return Long.parseLong(mac.replace(":", "").replace("-", ""), 16);
    }
}
