/*
 * Carries the settings of one capture request (camera, quality, mute flag, request id and whether
 * to store it in the database) so it can be passed between Android components as a Parcel,
 * serialized with Java serialization, or duplicated. The Parcel form writes the fields in a fixed
 * order, and the protected constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.prilenix.tsd.recorder;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CaptureReq implements Parcelable, Serializable, Cloneable {

    public int cameraId;

    public int quality;

    public boolean isMute;

    public String reqUUID;

    public boolean isInsertDb;

    public CaptureReq(int cameraId, int quality, boolean isMute, String reqUUID, boolean isInsertDb) {
        this.cameraId = cameraId;
        this.quality = quality;
        this.isMute = isMute;
        this.reqUUID = reqUUID;
        this.isInsertDb = isInsertDb;
    }


    /**
     * Object.clone makes a shallow field copy, so the copy shares the same reqUUID String, which
     * is immutable.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "CaptureReq{" +
                "cameraId=" + cameraId +
                ", quality=" + quality +
                ", isMute=" + isMute +
                ", reqUUID='" + reqUUID + '\'' +
                ", isInsertDb=" + isInsertDb +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the reads in CaptureReq(Parcel) exactly, because a Parcel has no
     * field names and values are read back by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cameraId);
        dest.writeInt(this.quality);
        // Booleans are stored as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.isMute ? (byte) 1 : (byte) 0);
        dest.writeString(this.reqUUID);
        dest.writeByte(this.isInsertDb ? (byte) 1 : (byte) 0);
    }

    protected CaptureReq(Parcel in) {
        this.cameraId = in.readInt();
        this.quality = in.readInt();
        this.isMute = in.readByte() != 0;
        this.reqUUID = in.readString();
        this.isInsertDb = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild CaptureReq objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CaptureReq> CREATOR = new Parcelable.Creator<CaptureReq>() {
        @Override
        public CaptureReq createFromParcel(Parcel source) {
            return new CaptureReq(source);
        }

        @Override
        public CaptureReq[] newArray(int size) {
            return new CaptureReq[size];
        }
    };
}
