/*
 * Parcelable key/value pair whose key is fixed at construction and whose value is set later;
 * writeToParcel writes the key and then the value, and the Parcel constructor reads them back in
 * the same order, so the two must change together.
 */
package com.amap.sctx.request;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestPayload implements Parcelable {

    /** 键 **/
    private final String key;
    /** 值 **/
    private String value;

    public RequestPayload (String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getValue () {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public RequestPayload (Parcel source) {
        this.key = source.readString();
        this.value = source.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RequestPayload> CREATOR = new Parcelable.Creator<RequestPayload>() {
        @Override
        public RequestPayload createFromParcel(Parcel source) {
            return new RequestPayload(source);
        }

        @Override
        public RequestPayload[] newArray(int size) {
            return new RequestPayload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }
}
