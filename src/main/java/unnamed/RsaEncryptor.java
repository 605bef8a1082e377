/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 text, cutting it into chunks that
 * each fit one RSA block and concatenating the ciphertexts. getPublicKey turns the Base64 X.509
 * key into a PublicKey, and encrypt uses it with PKCS#1 v1.5 padding. Any exception is logged and
 * encrypt returns null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    /**
     * The decoded bytes are parsed as an X.509 SubjectPublicKeyInfo for the named algorithm; an
     * unknown algorithm or malformed key throws.
     */
    public static PublicKey getPublicKey(String algorithm, String publicKeyString) throws NoSuchAlgorithmException, Exception {
        byte[] keyBytes = Base64Util2.decode(publicKeyString);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory factory = KeyFactory.getInstance(algorithm);
        return factory.generatePublic(keySpec);
    }

    public static byte[] encrypt(String plainText, String publicKeyString) {
        ByteArrayOutputStream outputStream = null;
        byte[] encryptedBytes = null;
        try {
            PublicKey publicKey = getPublicKey("RSA", publicKeyString);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] dataBytes = plainText.getBytes("UTF-8");
            int blockSize = cipher.getBlockSize();
            if (blockSize <= 0) {
                // Some providers report 0 for RSA; PKCS1 v1.5 padding uses 11 bytes of each modulus-sized block
                blockSize = (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8 - 11;
            }

            outputStream = new ByteArrayOutputStream();
            int offset = 0;
            // Encrypt the data block by block; the last block may be shorter
            while (offset < dataBytes.length) {
                int length = dataBytes.length - offset;
                if (length > blockSize) {
                    length = blockSize;
                }
                byte[] block = cipher.doFinal(dataBytes, offset, length);
                outputStream.write(block);
                offset += blockSize;
            }
            encryptedBytes = outputStream.toByteArray();
        } catch (Exception e) {
            ExceptionLogger2.log(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    ExceptionLogger2.log(e);
                }
            }
        }
        return encryptedBytes;
    }
}
