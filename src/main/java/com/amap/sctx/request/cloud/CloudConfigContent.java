package com.amap.sctx.request.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Proxy config: the host navigation requests go to (the base URL) and the white-listed request
 * paths that take it.
 */
public class CloudConfigContent implements Parcelable {
    private String host;
    /**
     * Starts as an empty list, so getRequestPaths has a list to return before setWhiteUrls is
     * called.
     */
    private CopyOnWriteArrayList<String> whiteUrls = new CopyOnWriteArrayList<>();

    public CloudConfigContent() {
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getBaseUrl() {
        return host;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes show here.
     */
    public void setWhiteUrls(CopyOnWriteArrayList<String> whiteUrls) {
        this.whiteUrls = whiteUrls;
    }

    public CopyOnWriteArrayList<String> getRequestPaths() {
        return whiteUrls;
    }

    @Override
    public String toString() {
        return "host:" + host + "|whiteUrls:" + whiteUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        // The host string comes first and the list second. createFromParcel reads them back in
        // this same order.
        dest.writeStringList(whiteUrls);
    }

    public static final Creator<CloudConfigContent> CREATOR = new Creator<CloudConfigContent>() {
        @Override
        public CloudConfigContent createFromParcel(Parcel in) {
            CloudConfigContent c = new CloudConfigContent();
            c.host = in.readString();
            List<String> urls = new ArrayList<>();
            in.readStringList(urls);
            // The read list is copied into a new CopyOnWriteArrayList to keep the field's type.
            c.whiteUrls = new CopyOnWriteArrayList<>(urls);
            return c;
        }

        @Override
        public CloudConfigContent[] newArray(int size) {
            return new CloudConfigContent[size];
        }
    };
}
