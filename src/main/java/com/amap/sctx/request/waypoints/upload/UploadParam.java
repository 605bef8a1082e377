/*
 * Wraps one UploadTrackData as the content of a track upload request and carries it across
 * Parcels. writeToParcel stores it with writeParcelable, and the Parcel constructor reads it back,
 * so both sides must stay in step.
 */
package com.amap.sctx.request.waypoints.upload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description : 轨迹上报：请求内容
 */
public class UploadParam implements Cloneable, Parcelable {
    private UploadTrackData uploadData;

    public UploadParam(UploadTrackData uploadData) {
        this.uploadData = uploadData;
    }

    public UploadParam(Parcel in) {
        // The class loader lets readParcelable resolve UploadTrackData. A null uploadData is
        // written as null and read back as null.
        uploadData = in.readParcelable(UploadTrackData.class.getClassLoader());
    }

    public static final Creator<UploadParam> CREATOR = new Creator<UploadParam>() {
        @Override
        public UploadParam createFromParcel(Parcel in) {
            return new UploadParam(in);
        }

        @Override
        public UploadParam[] newArray(int size) {
            return new UploadParam[size];
        }
    };

    public UploadTrackData getUploadData() {
        return uploadData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uploadData, flags);
    }
}
