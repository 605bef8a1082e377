package com.amap.sctx.cloudconfig.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Performance log settings: {"enable", "supportKeyList": [...], "timeoutSeconds" (default 60),
 * "reportTimeout"}.
 */
public class LogPerCloudConfig extends BaseCloudConfig {
    private boolean performanceEnabled;
    private final List<String> supportKeyList = new ArrayList<>();
    private int timeoutSeconds = 60;
    private boolean reportTimeout;

    public LogPerCloudConfig(String content) {
        super(content);
        try {
            JSONObject json = new JSONObject(content);
            performanceEnabled = json.optBoolean("enable");
            // 60 applies only when the key is missing or not a number. 0 or negative values are
            // kept as given.
            timeoutSeconds = json.optInt("timeoutSeconds", 60);
            reportTimeout = json.optBoolean("reportTimeout");
            JSONArray keys = json.optJSONArray("supportKeyList");
            for (int i = 0; keys != null && i < keys.length(); i++) {
                supportKeyList.add(keys.optString(i));
            }
        } catch (Exception e) {
            // Parsing fails before any field is read, so the timeout stays 60, the list stays
            // empty and reportTimeout stays false.
            performanceEnabled = false;
        }
    }

    public boolean isPerformanceEnabled() { return performanceEnabled; }
    /**
     * Returns the live list, so changes by a caller change this config.
     */
    public List<String> getSupportKeyList() { return supportKeyList; }
    public int getTimeoutSeconds() { return timeoutSeconds; }
    public boolean isReportTimeout() { return reportTimeout; }
}
