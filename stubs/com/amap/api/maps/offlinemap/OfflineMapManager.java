// Stand-in for the map SDK's offline map manager (com.amap.api.maps.offlinemap): there is no map data
// server, so a download request reports at once that the city can't be fetched (status -1).
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

public class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private final OfflineMapDownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public void downloadByCityName(final String cityName) throws AMapException {
        if (cityName == null || cityName.isEmpty()) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownload(-1, 0, cityName);
            }
        });
    }

    public void updateOfflineCityByName(final String cityName) throws AMapException {
        // This stub always reports that no update exists, whereas the SDK checks its map data
        // server.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCheckUpdate(false, cityName);
            }
        });
    }

    public void pause() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
