package com.amap.sctx.cloudconfig.bean;

import org.json.JSONObject;

/**
 * SDK log settings: {"enable": bool, "config": native logger settings as text}.
 */
public class LogCloudConfig extends BaseCloudConfig {
    private boolean enabled;
    private String config = "";

    public LogCloudConfig(String content) {
        super(content);
        try {
            JSONObject json = new JSONObject(content);
            // A missing "enable" reads as false and a missing "config" as "".
            enabled = json.optBoolean("enable");
            config = json.optString("config");
        } catch (Exception e) {
            // Bad JSON leaves logging off and config as "".
            enabled = false;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getConfig() {
        return config;
    }
}
