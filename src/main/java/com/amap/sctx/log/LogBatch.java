package com.amap.sctx.log;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pushed request to upload the logs of a time window.
 */
public class LogBatch implements Parcelable {
    public final long startTime;
    public final long endTime;
    private String cmdId;

    public LogBatch(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public String getCmdId() {
        return cmdId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is start, end, command id; a reader has to take them in this order.
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(cmdId);
    }
}
