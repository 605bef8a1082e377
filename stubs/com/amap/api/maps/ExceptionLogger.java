// Stand-in for the map SDK (com.amap.api.maps): receiver of SDK errors.
package com.amap.api.maps;

public interface ExceptionLogger {
    void onDownloaderException(int errorCode, int responseCode);

    void onException(Throwable throwable);
}
