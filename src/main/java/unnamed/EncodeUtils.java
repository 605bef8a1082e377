package unnamed;

import android.util.Base64;

/**
 * Base64 text of a byte array for logs ("" for none).
 */
public class EncodeUtils {
    public static String encode(byte[] data) {
        // NO_WRAP keeps the text on one line, fit for a log entry.
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
