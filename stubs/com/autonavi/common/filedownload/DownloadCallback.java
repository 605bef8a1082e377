// Stand-in for the map app framework's file downloader (not in the tree): what a download reports.
package com.autonavi.common.filedownload;

import com.autonavi.core.network.inter.response.HttpResponse;

import java.util.List;
import java.util.Map;

public interface DownloadCallback {
    void onStart(long fileSize, Map<String, List<String>> headers, int requestType);

    void onProgressUpdate(long length, long total);

    void onFinish(HttpResponse response);

    void onError(int errorCode, int internalCode);
}
