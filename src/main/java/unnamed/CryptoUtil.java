package unnamed;

import com.valdevia.business.jni.SGImp;

/**
 * The app's string crypto, on the native "sg" library (SGImp).
 */
public class CryptoUtil {

    /** Loads the native library behind SGImp and makes its instance. */
    public static void init() {
        SGImp.getInstance();
    }

    /** Bytes through the string crypto, as Base64 text; null when it gives nothing. */
    public static byte[] encrypt(byte[] data) {
        // The native call works on text, so bytes go through Base64 first. NO_WRAP keeps line
        // breaks out of the text.
        String text = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
        // Base64 text is ASCII, so its char count passed here equals its byte count.
        String cipher = SGImp.getInstance().encrypt(text, text.length(), 0);
        // The cipher text is kept as UTF-8 bytes; decrypt reads them back the same way.
        return android.text.TextUtils.isEmpty(cipher) ? null : cipher.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The bytes that encrypt(byte[]) took; null when the data is not its output. */
    public static byte[] decrypt(byte[] data) {
        // The data must not be null, because new String throws on null.
        String text = SGImp.getInstance().decrypt(new String(data, java.nio.charset.StandardCharsets.UTF_8));
        if (text == null) {
            return null;
        }
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which gives null here.
            return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Text through the string crypto; null when it gives nothing. */
    public static String encrypt(String text) {
        String cipher = SGImp.getInstance().encrypt(text, text.length(), 0);
        return android.text.TextUtils.isEmpty(cipher) ? null : cipher;
    }

    /** The text that encrypt(String) took; null when the data is not its output. */
    public static String decrypt(String data) {
        return SGImp.getInstance().decrypt(data);
    }
}
