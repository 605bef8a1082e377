/*
 * Declares the network operations used here: a keyed request with a body, a download into a File,
 * and submitting a SecurityResult, each reporting back through a callback or listener.
 */
package unnamed;

import java.io.File;

public interface  Downloader2 {
    void request(String url, String body, String key, ResultCallback2 res);

    void downloadToFile(String url, File f, DownloadListener l);

    void submit(SecurityResult secur, ResultCallback2 res);
}
