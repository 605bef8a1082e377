package com.dalberen.securitydefence.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A speech recognition result of the service: the recognised text, when it was spoken, and the
 * rest of the recognition data.
 */
public class SecurityDefenceASRResult {
    private final String dataId;
    private final JSONObject data;
    private final String text;
    private final long timestamp;

    /**
     * Fixed at construction. The JSONObject is kept as given, so changes to it are seen by every
     * holder.
     */
    public SecurityDefenceASRResult(String dataId, JSONObject data, String text, long timestamp) {
        this.dataId = dataId;
        this.data = data;
        this.text = text;
        this.timestamp = timestamp;
    }

    public String getDataId() {
        return dataId;
    }

    public JSONObject getData() {
        return data;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
