package com.amap.sctx.request.cloudcontrol;

/**
 * Query of the cloud control call: SDK version, last position and the versions held per module.
 */
public class CloudControlRequest {
    private final String sdkVersion;
    /**
     * Coordinates stay as text and pass through as given. Nothing here parses them or checks their
     * range.
     */
    private final String lon;
    private final String lat;
    private final String module;

    public CloudControlRequest(String sdkVersion, String lon, String lat, String module) {
        this.sdkVersion = sdkVersion;
        this.lon = lon;
        this.lat = lat;
        this.module = module;
    }

    public String getSdkVersion() { return sdkVersion; }
    public String getLon() { return lon; }
    public String getLat() { return lat; }
    public String getModule() { return module; }
}
