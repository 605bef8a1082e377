package com.amap.location.sdk.api;

import com.amap.location.support.log.ILog;
import com.amap.location.support.network.INetwork;

/**
 * What the host app gives SdkInitializer: its identity and, optionally, its own log and network.
 */
public class AutoNaviLocationParam {
    public String uuid;
    public String tid;
    public String oaid;
    public String license;
    public String appKey;
    /**
     * Left null, LogAdapter and NetworkAdapter fall back to android.util.Log and
     * HttpURLConnection.
     */
    public ILog logImpl;
    public INetwork networkImpl;
}
