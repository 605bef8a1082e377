/*
 * Computes the MD5 digest of a file's bytes, read in 1 KB chunks, as lowercase hex; any failure
 * returns null.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileHasher {//文件哈希工具

    public static String computeMd5(File file) {
        try {
            FileInputStream inputStream = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int len;

            while ((len = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            inputStream.close();

            byte[] hashBytes = digest.digest();

            StringBuilder sb = new StringBuilder();
            for (byte b : hashBytes) {
                // Masking turns the signed byte into 0 to 255, so toHexString never sees a
                // negative value.
                int value = b & 0xFF;
                // Example: byte 0x0A gives "a", which is padded to "0a", so the result is always
                // 32 characters.
                if (value < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }

            return sb.toString();
        } catch (Throwable e) {
        }
        return null;
    }
}
