// Stand-in for the map, navigation and search SDK (com.amap.api, not served): offline city maps; the stand-in has none to download, so each request is reported as having nothing to fetch.
package com.amap.api.maps.offlinemap;

import android.content.Context;

import com.amap.api.maps.AMapException;

public class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private final OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public void downloadByCityName(String cityName) throws AMapException {
        if (listener != null) {
            listener.onCheckUpdate(false, cityName);
        }
    }

    public void updateOfflineCityByName(String cityName) throws AMapException {
        if (listener != null) {
            listener.onCheckUpdate(false, cityName);
        }
    }

    public void pause() {
    }

    public void destroy() {
    }
}
