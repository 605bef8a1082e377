/*
 * Downloads IM media files into a temporary cache directory through the SDK's media service and
 * blocks the caller until the download succeeds, fails or times out. downloadMedia starts the SDK
 * download with a DownloadListener, waits on the listener's latch for up to 30 seconds, then
 * returns the saved path or throws the listener's error. The singleton's construction resets the
 * cache directory, so files from an earlier run are removed on first use.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMDownloadFileListener;
import com.alibaba.android.ark.AIMDownloadFileParam;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMediaService;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MediaLoader {
    public MediaService client;
    public final String cacheDir;

    public MediaLoader() {
        // Files are saved as <root>/media/tmp/<mediaId>.
        cacheDir = StorageUtil.getRootDir() + File.separator + "media" + File.separator + "tmp";
        File cache = new File(cacheDir);
        if (!cache.exists()) {
            FileUtils3.makeDirectory(cache);
        } else if (cache.isFile()) {
            FileUtils3.deleteFile(cache);
            FileUtils3.makeDirectory(cache);
        } else if (cache.isDirectory()) {
            // An existing directory is emptied each time a loader is constructed.
            StorageUtil.cleanDirectory(cache);
        }

        client = ImSdkManager.getInstance().getMediaService();
    }

    public static MediaLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The same download without progress reporting.
     */
    public String download(String url, String mediaId) throws ImException {
        return downloadMedia(url, mediaId, null);
    }

    /**
     * Blocking: must not be called on a thread that has to stay responsive, since it can wait up
     * to 30 seconds.
     */
    public String downloadMedia(String url, String mediaId, DownloadProgressListener l) throws ImException {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mediaId)) {
            ImException exception = new ImException(-2, "url and media id can not be null.");
            ImLogger.error("IMMediaLoader", exception.toString());
            throw exception;
        }

        // A missing SDK service is reported as not logged in, with code -4.
        AIMMediaService mediaService = client.service;
        if (mediaService == null) {
            ImException exception = new ImException(
                    -4, String.format("%s, you are not login.", "download file fail"));
            ImLogger.error("IMMediaLoader", exception.toString());
            throw exception;
        }

        // Two downloads with the same mediaId target the same file.
        String path = cacheDir + File.separator + mediaId;
        AIMDownloadFileParam param = new AIMDownloadFileParam();
        param.downloadUrl = url;
        param.path = path;
        DownloadListener downloadListener = new DownloadListener(url, l);
        mediaService.DownloadFile(param, downloadListener);
        try {
            // A timeout or interrupt is logged here and then rethrown through getError, which
            // returns that same exception.
            downloadListener.awaitCompletion();
            String result = null;
            if (downloadListener.isSuccess()) {
                result = downloadListener.getResultPath();
            }

            // A success with an empty path falls through to getError, which then reports code -1
            // "unknown error".
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        } catch (ImException e) {
            ImLogger.error("IMMediaLoader", e.toString());
        }

        throw downloadListener.getError();
    }

    /**
     * Collects one download's outcome from the SDK callbacks and releases the waiting thread
     * through a one-count latch.
     */
    public static final class DownloadListener extends AIMDownloadFileListener {
        public volatile ImException error;
        public volatile boolean success;
        public volatile String resultPath;
        public CountDownLatch latch = new CountDownLatch(1);
        public String url;
        public final DownloadProgressListener progressListener;

        public DownloadListener(String url, DownloadProgressListener l) {
            this.url = url;
            this.progressListener = l;
        }

        @Override
        public void OnFailure(AIMError aimError) {
            // The error is stored before the latch is released, so the waiting thread sees it.
            error = new ImException(aimError);
            latch.countDown();
            ImLogger.error("IMMediaLoader", error.toString());
        }

        @Override
        public void OnCreate(String s) {
        }

        @Override
        public void OnStart() {
        }

        @Override
        public void OnProgress(long l, long l1) {
            if (progressListener != null) {
                progressListener.onProgress(l, l1);
            }
        }

        @Override
        public void OnSuccess(String s) {
            // Both fields are set before countDown, so awaitCompletion's caller reads them only
            // after the download finished.
            success = true;
            resultPath = s;
            latch.countDown();
        }

        /**
         * Creates a generic error with code -1 when no failure was recorded.
         */
        public ImException getError() {
            if (error == null) {
                error = new ImException(-1, "unknown error.");
            }

            return error;
        }

        public String getResultPath() {
            return resultPath;
        }

        public boolean isSuccess() {
            return success;
        }

        public void awaitCompletion() throws ImException {
            try {
                // Times out after 30 seconds with code -7.
                if (!latch.await(30, TimeUnit.SECONDS)) {
                    error = new ImException(-7, "download time out, url: " + url);
                    throw error;
                }
            } catch (InterruptedException e) {
                // The interrupt flag is restored before throwing code -8, so callers further up
                // still see the interrupt.
                Thread.currentThread().interrupt();
                error = new ImException(-8, "download thread interrupted, url: " + url);
                throw error;
            }
        }

    }

    public static class InstanceHolder {
        public static final MediaLoader instance;

        static {
            instance = new MediaLoader();
        }

        public static MediaLoader getInstance() {
            return instance;
        }
    }

}
