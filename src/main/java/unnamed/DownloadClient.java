/*
 * Contract for downloads of a sized chunk, a prebuilt request or text, each reporting to an
 * AsrCallback, plus a download into a File that reports to a DownloadListener.
 */
package unnamed;

import java.io.File;
import com.autonavi.common.filedownload.DownloadRequest;

public interface DownloadClient {
    void downloadChunk(String url, String path, String name, long length, AsrCallback callback);

    void downloadRequest(DownloadRequest downloadRequest, AsrCallback callback);

    void downloadText(String url, String path, AsrCallback callback);

    void downloadToFile(String url, File file, DownloadListener downloadListener);
}
