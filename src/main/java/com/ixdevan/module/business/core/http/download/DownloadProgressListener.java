package com.ixdevan.module.business.core.http.download;

import java.io.File;

/**
 * Progress and result of a file download; DownLoadFileManager calls it on the main thread.
 */
public interface DownloadProgressListener {

    /**
     * When called from DownloadProgressInterceptor, totalBytes is always above zero.
     */
    void onProgress(long currentBytes, long totalBytes, boolean done);

    void onFailure(String msg);

    void onSuccess(File file);
}
