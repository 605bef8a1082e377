/*
 * Singleton that hands out one HTTP service and one reachability service, and follows the device's
 * default network through a ConnectivityManager callback. register must be called with a Context
 * before any updates arrive, and it only registers on Android N or later. The inner callback keeps
 * a status code from availability events and the latest NetworkCapabilities. getNetworkInfo turns
 * them into a JSON string with "status", optional "hia" and "cbp" flags and a "type". For Wi-Fi or
 * cellular, "type" is the reachability service's description.
 */
package com.amap.sctx.alclog.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.NonNull;

import com.cynetia.log.SLog;
import com.cynetia.network.api.INetworkService;
import com.cynetia.network.api.http.IHttpService;
import com.cynetia.network.api.support.reachability.INetworkReachability;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkServiceImpl implements INetworkService {

    /**
     * Created once per singleton, so every caller shares the same request-id counter in
     * HttpServiceImpl.
     */
    private final IHttpService mHttpService = new HttpServiceImpl();
    private final INetworkReachability mNetworkReachability = new NetworkReachability();
    /**
     * status codes written by the callback: 1 available (also the starting value), 0 losing, -1
     * lost, -2 unavailable.
     */
    private SCTXNetworkCallback mNetworkCallback = new SCTXNetworkCallback();

    /**
     * The holder class is only initialised on the first getInstance call, and the JVM runs that
     * initialisation once, so only one instance is built.
     */
    public static class SingletonHolder {
        private static final NetworkServiceImpl INSTANCE = new NetworkServiceImpl();

        private SingletonHolder() {
        }
    }

    public static NetworkServiceImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public IHttpService getHttpService() {
        return this.mHttpService;
    }

    @Override
    public INetworkReachability getNetworkReachability() {
        return this.mNetworkReachability;
    }

    private NetworkServiceImpl() {
    }

    public void register(Context context) {
        // registerDefaultNetworkCallback needs API 24. On older devices nothing is registered, so
        // getNetworkInfo keeps reporting only {"status":1}.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mNetworkCallback != null) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
            }
        }
    }

    public String getNetworkInfo() {
        if (mNetworkCallback != null) {
            return mNetworkCallback.getNetworkInfo();
        }
        return "";
    }

    public class SCTXNetworkCallback extends ConnectivityManager.NetworkCallback {
        private int status = 1;
        private NetworkCapabilities mNetworkCapabilities;

        private SCTXNetworkCallback() {
        }

        /**
         * Keys are added only for missing capabilities: "hia" 0 when there is no internet
         * capability, and "cbp" 0 when the network is not validated (API 23+ only). Before the
         * first onCapabilitiesChanged nothing is added.
         */
        private void getNetworkCapabilitiesInfo(JSONObject jsonObject) throws JSONException {
            if (mNetworkCapabilities != null) {
                if (!mNetworkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    jsonObject.put("hia", 0);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mNetworkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    jsonObject.put("cbp", 0);
                }
                boolean isWiFi = mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                boolean isCellular = mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                boolean isEthernet = mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                // Wi-Fi or cellular wins over ethernet: a network with both Wi-Fi and ethernet
                // transports reports the reachability description. With none of the three
                // transports, no "type" key is written.
                if (isWiFi || isCellular) {
                    jsonObject.put("type", getNetworkStatus());
                } else {
                    if (isEthernet) {
                        jsonObject.put("type", "ethernet");
                    }
                }
            }
        }

        /**
         * A JSONException is ignored, and whatever was already put is returned. A validated,
         * available Wi-Fi network gives {"status":1,"type":<description>}.
         */
        public String getNetworkInfo() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", status);
                getNetworkCapabilitiesInfo(jsonObject);
            } catch (JSONException e) {
            }
            return jsonObject.toString();
        }

        public String getNetworkStatus() {
            // Falls back to "UNKNOWN" when the reachability service has no status.
            if (NetworkServiceImpl.this.mNetworkReachability.getNetworkStatus() != null) {
                return NetworkServiceImpl.this.mNetworkReachability.getNetworkStatus().description();
            }
            return "UNKNOWN";
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            status = 1;
            SLog.i("sctxNet", "onAvailable", "");
        }

        @Override
        public void onCapabilitiesChanged(@NonNull final Network network, @NonNull final NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Keeps only the latest capabilities, then logs the JSON built from them straight
            // away.
            this.mNetworkCapabilities = networkCapabilities;
            SLog.i("sctxNet", "onCapabilitiesChanged", getNetworkInfo());
        }

        @Override
        public void onLosing(@NonNull Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            status = 0;
            SLog.i("sctxNet", "onLosing", "maxMsToLive：" + maxMsToLive);
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            status = -1;
            SLog.i("sctxNet", "onLost", "");
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            status = -2;
            SLog.i("sctxNet", "onUnavailable", "");
        }
    }
}
