package unnamed;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts binary uploads with the app's key (AppConfig.getEncryptKey): AES/ECB/PKCS5Padding with
 * the key's UTF-8 bytes (16, 24 or 32). Null when the key is unusable or encryption fails.
 */
public class Crypto {

    public static byte[] encrypt(byte[] data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key must give 16, 24 or 32 UTF-8 bytes. Any other length throws
            // InvalidKeyException, which is caught here and turns into null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // PKCS5 padding rounds the output up to the next multiple of 16 bytes. For example, 20
            // bytes give 32, and 16 bytes also give 32.
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }
}
