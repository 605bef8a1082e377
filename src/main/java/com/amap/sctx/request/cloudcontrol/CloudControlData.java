package com.amap.sctx.request.cloudcontrol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The decoded config JSON of a cloud control answer.
 */
public class CloudControlData implements Parcelable {
    private final String configJson;

    public CloudControlData(String configJson) {
        this.configJson = configJson;
    }

    public String getConfigJson() {
        return configJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the config text is written, so a reader takes back exactly one string.
        dest.writeString(configJson);
    }
}
