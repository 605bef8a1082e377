package com.amap.sctx.cloudconfig.bean;

import org.json.JSONObject;

/**
 * Position upload settings: {"interval" seconds (default 5), "clientAllowEmptyCarUpload",
 * "cloudAllowEmptyCarUpload"}.
 */
public class UploadPositionCloudConfig extends BaseCloudConfig {
    private int interval = 5;
    private boolean clientAllowEmptyCarUpload;
    private boolean cloudAllowEmptyCarUpload;

    public UploadPositionCloudConfig(String content) {
        super(content);
        try {
            JSONObject json = new JSONObject(content);
            // Interval is in seconds; 5 applies only when the key is missing, and 0 is kept. Bad
            // JSON keeps 5 with both flags false.
            interval = json.optInt("interval", 5);
            clientAllowEmptyCarUpload = json.optBoolean("clientAllowEmptyCarUpload");
            cloudAllowEmptyCarUpload = json.optBoolean("cloudAllowEmptyCarUpload");
        } catch (Exception e) {
            // defaults stay
        }
    }

    public int getInterval() { return interval; }
    public boolean isClientAllowEmptyCarUpload() { return clientAllowEmptyCarUpload; }
    public boolean isCloudAllowEmptyCarUpload() { return cloudAllowEmptyCarUpload; }
}
