// Stand-in for the map app's utility library (com.autonavi.utils, not served): Base64 text of bytes.
package com.autonavi.utils.encrypt;

import android.util.Base64;

public final class Base64Util {
    private Base64Util() {
    }

    public static String encodeBytes(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
