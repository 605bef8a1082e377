/*
 * Returns a new array one cipher block long, filled from SecureRandom, for use as an
 * initialisation vector.
 */
package unnamed;

import java.security.SecureRandom;

import javax.crypto.Cipher;

public class CipherUtils {
    public static byte[] generateIv(Cipher cipher, String seed) {
        SecureRandom random = new SecureRandom();
        int blockSize = cipher.getBlockSize();
        byte[] result = new byte[blockSize];
        random.nextBytes(result);
        return result;
    }
}
