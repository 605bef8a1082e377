package com.amap.sctx.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of a server call: code (10000 or 0 success), message, detail and the parsed payload.
 */
public class CloudResult implements Parcelable {
    /**
     * -1 by default, which is neither success code.
     */
    public int code = -1;
    public String message = "";
    public String detail = "";
    public String traceId;
    public Parcelable data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order: code, message, detail, traceId.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(detail);
        dest.writeString(traceId);
    }

    @Override
    public String toString() {
        return "code:" + code + "|message:" + message + "|detail:" + detail;
    }
}
