package com.amap.sctx.cloudconfig.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Log fetch orders: {"devices": [{"adiu", "startTime", "endTime"}]}, times in ms.
 */
public class LogGetBackConfig extends BaseCloudConfig {
    public static class LocalLogConfig {
        private final long startTime;
        private final long endTime;

        LocalLogConfig(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public long getStartTime() { return startTime; }
        public long getEndTime() { return endTime; }
    }

    public LogGetBackConfig(String content) {
        super(content);
    }

    /** The order for this device; null when there is none. */
    public LocalLogConfig getLocalLogConfig(String adiu) {
        try {
            // The JSON is parsed again on every call.
            JSONArray devices = new JSONObject(content).optJSONArray("devices");
            for (int i = 0; devices != null && i < devices.length(); i++) {
                JSONObject d = devices.optJSONObject(i);
                // The first entry with this adiu wins and later duplicates are ignored. A null
                // adiu never matches.
                if (d != null && d.optString("adiu").equals(adiu)) {
                    // Missing times read as 0.
                    return new LocalLogConfig(d.optLong("startTime"), d.optLong("endTime"));
                }
            }
        } catch (Exception e) {
            // Bad JSON gives null, the same as no matching entry.
            return null;
        }
        return null;
    }
}
