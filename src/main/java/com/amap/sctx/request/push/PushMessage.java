package com.amap.sctx.request.push;

import android.os.Parcelable;

/**
 * One message of the long connection: command id, data type and the parsed payload.
 */
public class PushMessage {
    private final String cmdId;
    private final String dataType;
    /**
     * Null when the push had no "data" object.
     */
    private final Parcelable data;

    public PushMessage(String cmdId, String dataType, Parcelable data) {
        this.cmdId = cmdId;
        this.dataType = dataType;
        this.data = data;
    }

    public String getCmdId() {
        return cmdId;
    }

    public String getDataType() {
        return dataType;
    }

    public Parcelable getData() {
        return data;
    }
}
