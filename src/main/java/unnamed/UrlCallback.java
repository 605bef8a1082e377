/*
 * Callback interface that receives one URL string through onUrl.
 */
package unnamed;

public interface UrlCallback {
    void onUrl(String url);
}
