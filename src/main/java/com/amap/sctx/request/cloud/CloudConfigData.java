package com.amap.sctx.request.cloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holder of the proxy config content.
 */
public class CloudConfigData implements Parcelable {
    private CloudConfigContent content;

    public void setContent(CloudConfigContent content) {
        this.content = content;
    }

    public CloudConfigContent getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The content writes itself through its own writeToParcel. A null content writes a null
        // marker.
        dest.writeParcelable(content, flags);
    }
}
