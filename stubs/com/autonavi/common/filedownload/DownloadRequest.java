// Stand-in for the map app framework's file downloader (not in the tree): one file to fetch.
package com.autonavi.common.filedownload;

import com.autonavi.core.network.inter.request.GetRequest;

public class DownloadRequest extends GetRequest {
    public final String filePath;
    public boolean needCheckNetworkType;
    public boolean supportRange;

    /** The file the download is written to. */
    public DownloadRequest(String filePath) {
        this.filePath = filePath;
    }

    public void setNeedCheckNetworkType(boolean need) {
        needCheckNetworkType = need;
    }

    public void setSupportRange(boolean support) {
        supportRange = support;
    }
}
