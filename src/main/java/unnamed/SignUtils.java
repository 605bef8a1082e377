package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

/**
 * Request signing: ts is the time in ms, scode = md5(sha1;package:ts:query), X-INFO names the
 * device and app.
 */
public class SignUtils {
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getScode(Context context, String ts, String query) {
        // getBytes uses the platform charset, which is UTF-8 on Android. A change of charset
        // alters scode for non-ASCII queries.
        return hex("MD5", (KeyUtils.getSha1AndPackage(context) + ":" + ts + ":" + query).getBytes());
    }

    public static String getXInfo(Context context) {
        // SDK_INT is the API level number, such as 33, not the release name.
        return "platform=Android&os=" + Build.VERSION.SDK_INT + "&model=" + Build.MODEL
                + "&package=" + context.getPackageName();
    }

    /** SHA1 of the app's signing certificate, colon-separated; "" when unknown. */
    public static String getSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signer counts. For example, 20 SHA1 bytes give 40 hex digits, written
            // as 20 pairs joined by 19 colons.
            String hex = hex("SHA1", signatures[0].toByteArray()).toUpperCase();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hex.length(); i += 2) {
                if (i > 0) {
                    sb.append(':');
                }
                sb.append(hex, i, i + 2);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static String hex(String algorithm, byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes exactly two lowercase digits; for example, 0x0a is written
                // "0a", so every digest has a fixed length.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
