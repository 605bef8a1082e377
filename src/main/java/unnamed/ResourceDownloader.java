/*
 * Downloads one HTTP resource at a time into a file on a background thread and reports a numeric
 * result code to a DownloadCallback. download() claims the downloading flag under stateLock, then
 * the worker runs transfer(). transfer() probes the size with a HEAD request when Wi-Fi is not
 * connected, performs the GET through the shared network and streams the body to the target path.
 * run() then closes both streams, delivers the result and clears the flag. Cancellation is polled
 * before starting and between 4096-byte chunks.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.util.IOUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourceDownloader {
    /**
     * Taken from the shared context when the instance is built; if it is null, download() returns
     * without ever calling the callback.
     */
    public INetwork network = AmapContext.getNetwork();
    /**
     * Guards the output stream: transfer() holds it while opening and writing, and run() takes it
     * again to close the stream.
     */
    public Object ioLock = new Object();
    /**
     * True while a worker thread is running. It is read and written only under stateLock, so at
     * most one download runs per instance.
     */
    public boolean downloading = false;
    public Object stateLock = new Object();
    public static volatile ResourceDownloader instance;

    public ResourceDownloader() {
    }

    /**
     * Double-checked locking; instance is volatile so that other threads see a fully constructed
     * object.
     */
    public static ResourceDownloader getInstance() {
        if (instance == null) {
            synchronized (ResourceDownloader.class) {
                if (instance == null) {
                    instance = new ResourceDownloader();
                }
            }
        }
        return instance;
    }

    public void download(final HttpRequest request, final String targetFilePath, final DownloadCallback callback) {
        if (this.network == null) {
            return;
        }
        synchronized (this.stateLock) {
            if (this.downloading) {
                // A call made while busy is refused at once on the caller's thread with code 8 and
                // status 0; it is not queued.
                callback.onResult(8, 0, null);
                return;
            }
            this.downloading = true;
        }
        new Thread("dwfjf") {
            int statusCode;
            InputStream inputStream;
            BufferedOutputStream bofs;

            @Override
            public void run() {
                int resultCode;
                Throwable notify = null;
                try {
                    // Any Throwable from transfer, including file or network errors, becomes code
                    // 7 and is passed as the error. statusCode keeps whatever transfer had set,
                    // which is 0 if it failed before the GET.
                    resultCode = transfer();
                } catch (Throwable e) {
                    resultCode = 7;
                    notify = e;
                }
                synchronized (ResourceDownloader.this.ioLock) {
                    IOUtils.closeQuietly(bofs);
                }
                IOUtils.closeQuietly(inputStream);
                // Both streams are closed before the callback runs, so the callback sees a closed
                // target file.
                callback.onResult(resultCode, statusCode, notify);
                // The flag is cleared only after onResult returns, so a new download started from
                // inside onResult is refused with code 8.
                synchronized (ResourceDownloader.this.stateLock) {
                    ResourceDownloader.this.downloading = false;
                }
            }

            // Returns the result code for the callback; run() closes the streams and reports.
            private int transfer() throws Throwable {
                if (callback.isCancelled()) {
                    return 3;
                }
                // Off Wi-Fi, a HEAD request screens the resource before the GET. A status above
                // 400 gives 6, and a declared length of 5242880 bytes (5 MiB) or more gives 9.
                // getContentLength returns -1 when the length is unknown, so such a resource
                // passes.
                if (!ResourceDownloader.this.isWifiConnected()) {
                    HttpURLConnection connection = null;
                    int headResult = 0;
                    try {
                        connection = (HttpURLConnection) new URL(request.url).openConnection();
                        connection.setRequestMethod("HEAD");
                        connection.setUseCaches(false);
                        connection.connect();
                        int responseCode = connection.getResponseCode();
                        if (responseCode > 400) {
                            headResult = 6;
                        } else if (connection.getContentLength() >= 5242880) {
                            headResult = 9;
                        }
                    } catch (Throwable e) {
                        // A failed HEAD request is only logged, headResult stays 0 and the GET
                        // still runs. The inner catch disconnects and rethrows only if the logging
                        // itself throws.
                        try {
                            ALLog.d("IceElevatedCollectionManager", "HEAD请求异常：" + e.getMessage());
                        } catch (Throwable th) {
                            if (connection != null) {
                                connection.disconnect();
                            }
                            throw th;
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (headResult != 0) {
                        return headResult;
                    }
                }
                request.returnBytes = false;
                HttpResponse response = ResourceDownloader.this.network.get(request);
                // Result codes from here on: no response gives 4; a status of 400 or above gives
                // 6, with statusCode recorded first so the callback sees it; no body stream gives
                // 5.
                if (response == null) {
                    return 4;
                }
                statusCode = response.statusCode;
                if (statusCode >= 400) {
                    return 6;
                }
                inputStream = response.stream;
                if (inputStream == null) {
                    return 5;
                }
                synchronized (ResourceDownloader.this.ioLock) {
                    File targetFile = new File(targetFilePath);
                    // An existing file is deleted first, so the append-mode stream below always
                    // starts from an empty file. If the delete fails, the result is 2 and nothing
                    // is written.
                    if (targetFile.exists() && !targetFile.delete()) {
                        return 2;
                    }
                    bofs = new BufferedOutputStream(new FileOutputStream(targetFile, true));
                    byte[] data = new byte[4096];
                    while (true) {
                        int len = inputStream.read(data);
                        if (len == -1) {
                            // At end of stream, buffered bytes are flushed before returning 1;
                            // run() closes the stream afterwards.
                            bofs.flush();
                            return 1;
                        }
                        // Checked after each read, so a cancel stops within one chunk and returns
                        // 3, leaving the chunks already written in the file.
                        if (callback.isCancelled()) {
                            return 3;
                        }
                        bofs.write(data, 0, len);
                    }
                }
            }
        }.start();
    }

    /**
     * Counts as connected only when Wi-Fi connection info exists with a positive mac value. Any
     * exception is logged and treated as not connected, which makes transfer() run the HEAD probe.
     */
    public final boolean isWifiConnected() {
        boolean connected = false;
        try {
            AmapWifi connectionInfo = AmapContext.getSignalManager().getWifi().getConnectionInfo();
            if (connectionInfo != null && connectionInfo.mac > 0L) {
                connected = true;
            }
            return connected;
        } catch (Exception e) {
            ALLog.d(e);
            return false;
        }
    }

    /**
     * Callers subclass this. Because cancelled is volatile, setting it from any thread is seen by
     * the worker. onResult runs on the worker thread, except for the busy refusal with code 8,
     * which runs on the caller's thread.
     */
    public abstract static class DownloadCallback {
        public volatile boolean cancelled = false;

        public final boolean isCancelled() {
            return this.cancelled;
        }

        public abstract void onResult(int resultCode, int statusCode, Throwable error);
    }
}
