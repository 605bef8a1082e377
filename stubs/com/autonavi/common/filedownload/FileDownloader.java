// Stand-in for the map app framework's file downloader (not in the tree): fetches the request's url
// into its file on a background thread with HttpURLConnection and reports through the callback.
package com.autonavi.common.filedownload;

import com.autonavi.core.network.inter.dependence.INetResponse;
import com.autonavi.core.network.inter.response.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void downLoad(final DownloadRequest request, final DownloadCallback callback) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    callback.onError(status, 0);
                    return;
                }
                long total = connection.getContentLengthLong();
                callback.onStart(total, connection.getHeaderFields(), 0);
                File file = new File(request.filePath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                long length = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        length += n;
                        callback.onProgressUpdate(length, total);
                    }
                }
                final long size = length;
                final int code = status;
                HttpResponse response = new HttpResponse() {
                    @Override
                    protected void parseBody(INetResponse netResponse) {
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public <R> R getResult() {
                        return (R) Long.valueOf(size);
                    }
                };
                response.setRequest(request);
                callback.onFinish(response);
            } catch (Exception e) {
                callback.onError(-1, 0);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "FileDownloader").start();
    }
}
