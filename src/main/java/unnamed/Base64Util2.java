package unnamed;

import android.util.Base64;

/** Base64 text to bytes. */
public class Base64Util2 {
    public static byte[] decode(String encoded) {
        // DEFAULT accepts line breaks in the input; malformed input throws
        // IllegalArgumentException.
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
