/*
 * Declares key, IV and token getters, string encrypt/decrypt, and listener registration.
 */
package unnamed;

public interface SpeedConfig {

    String getIv();

    String getToken();

    String getSecretKey();

    String encrypt(String content);

    String decrypt(String content);
    void setListener(UrlCallback listener);
}
