/*
 * Downloads and updates AMap offline map packages for a city, acting only on Wi-Fi. downloadCity
 * creates one OfflineMapManager with this object as its listener and starts the download. The
 * listener callbacks download the city when an update check reports one, request an update on
 * status 4 while on Wi-Fi, and pause on status 101. The context from the latest downloadCity call
 * is kept for the Wi-Fi checks in callbacks, and destroy releases the manager.
 */
package com.torretro.dazhongcx.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapManager;

/**
 * 下载器
 */
public class OffLineMapHelper implements OfflineMapManager.OfflineMapDownloadListener {
    private final static String TAG = "OffLineMapHelper";

    private static OffLineMapHelper instance;

    /**
     * Comes from the most recent downloadCity call. onDownload needs it for the Wi-Fi check, so it
     * is null until downloadCity has been called.
     */
    private Context context;
    private OfflineMapManager offlineMapManager = null;

    public static synchronized OffLineMapHelper getInstance() {
        if(instance == null){
            instance = new OffLineMapHelper();
        }
        return instance;
    }

    /**
     * 下载指定城市的离线数据包，仅在WIFI下进行
     *
     * @param context  会话上下文
     * @param cityName 城市名称
     */
    public void downloadCity(Context context, String cityName) {

        this.context = context;
        // The manager is created once, with the first call's context. Later calls only replace
        // this.context.
        if (offlineMapManager == null) {
            offlineMapManager = new OfflineMapManager(this.context, this);
        }

        // True only for Wi-Fi; on mobile data the call does nothing.
        boolean isNetWorkConnected = isWifiConnected(this.context);

        if (isNetWorkConnected) {
            try {
                offlineMapManager.downloadByCityName(cityName);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }

    }

    //-------------------------------onCheckUpdate-------------------------------------------

    @Override
    public void onCheckUpdate(boolean b, String s) {
        // When b is true the named city is downloaded. Failures are reported later through
        // onDownload rather than here.
        if (true == b) {
            try {
                //可能会下载出错，在回调onDownload(int status, int completeCode, String downName)查看
                offlineMapManager.downloadByCityName(s);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }

    //-----------------------------onDownload-----------------------------------------

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        // The statuses listed first are ignored. Status 4 requests an update, and any other status
        // acts only if it is 101.
        switch (status){
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
                break;
            case 4:
                try {
                    if (isWifiConnected(context)) {
                        offlineMapManager.updateOfflineCityByName(downName);
                    }
                } catch (AMapException e) {
                    e.printStackTrace();
                }
                break;
            default:
                switch (status) {
                    case 101:
                        offlineMapManager.pause();
                        break;
                }
                break;
        }
    }

    /**
     * 当前是否连接WIFI
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not Wi-Fi.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRemove(boolean b, String s, String s1) {

    }

    /**
     * 注销离线地图管理类
     */
    public void destroy() {
        if (offlineMapManager != null) {
            offlineMapManager.destroy();
        }
    }

}
