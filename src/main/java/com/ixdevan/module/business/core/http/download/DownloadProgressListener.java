package com.ixdevan.module.business.core.http.download;

import java.io.File;

/**
 * 下载进度与结果回调（主线程）
 */
public interface DownloadProgressListener {
    void onProgress(long currentBytes, long totalBytes, boolean done);

    void onFailure(String msg);

    void onSuccess(File file);
}
