/*
 * Parcelable record for one GPS upload: target URL, header and body JSON strings, a timestamp and
 * an int marking use of old GPS data. The no-argument constructor stamps time with the current
 * epoch milliseconds, while objects built from a parcel take it from the parcel. writeToParcel,
 * readFromParcel and the Parcel constructor all use the order gpsUploadUrl, headJson, bodyJson,
 * time, userGPSOld.
 */
package com.ixdevan.module.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：GPS上传
 */
public class GPSUpload implements Parcelable {
    private String headJson;
    private String bodyJson;
    private String gpsUploadUrl;
    /**
     * Milliseconds since the epoch; setTime or a parcel can replace the value.
     */
    private long time;
    private int userGPSOld;

    /**
     * 得到gps上传url
     *
     * @return gps上传url
     */
    public String getGpsUploadUrl() {
        return gpsUploadUrl;
    }

    /**
     * 设置gps上传url
     *
     * @param gpsUploadUrl gps上传url
     */
    public void setGpsUploadUrl(String gpsUploadUrl) {
        this.gpsUploadUrl = gpsUploadUrl;
    }

    /**
     * 得到时间
     *
     * @return 时间
     */
    public long getTime() {
        return time;
    }

    /**
     * 设置时间
     *
     * @param time 时间
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 头json
     *
     * @return 头json
     */
    public String getHeadJson() {
        return headJson;
    }

    /**
     * 头json
     *
     * @param headJson 头json
     */
    public void setHeadJson(String headJson) {
        this.headJson = headJson;
    }

    /**
     * 得到请求体json
     *
     * @return 请求体json
     */
    public String getBodyJson() {
        return bodyJson;
    }

    /**
     * 请求体json
     *
     * @param bodyJson 请求体json
     */
    public void setBodyJson(String bodyJson) {
        this.bodyJson = bodyJson;
    }

    /**
     * 获取是否使用旧的GPS
     */
    public int getUserGPSOld() {
        return userGPSOld;
    }

    /**
     * 设置是否使用旧的GPS
     *
     * @param userGPSOld 是否使用旧的GPS
     */
    public void setUserGPSOld(int userGPSOld) {
        this.userGPSOld = userGPSOld;
    }


    @Override
    public int describeContents() {
        // 0 means there are no file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match both readers below; changing one without the others shifts
        // values into the wrong fields.
        dest.writeString(gpsUploadUrl);
        dest.writeString(headJson);
        dest.writeString(bodyJson);
        dest.writeLong(time);
        dest.writeInt(userGPSOld);
    }

    /**
     * Refills this existing object in place, overwriting all five fields, including the creation
     * time.
     */
    public void readFromParcel(Parcel source) {
        this.gpsUploadUrl = source.readString();
        this.headJson = source.readString();
        this.bodyJson = source.readString();
        this.time = source.readLong();
        this.userGPSOld = source.readInt();
    }

    /**
     * 构造器
     */
    public GPSUpload() {
        this.time = System.currentTimeMillis();
    }

    /**
     * 构造器
     */
    protected GPSUpload(Parcel in) {
        // Reads in the same sequence as readFromParcel. The no-argument constructor's timestamp is
        // not involved, so time comes only from the parcel.
        this.gpsUploadUrl = in.readString();
        this.headJson = in.readString();
        this.bodyJson = in.readString();
        this.time = in.readLong();
        this.userGPSOld = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild objects from a parcel.
     */
    public static final Creator<GPSUpload> CREATOR = new Creator<GPSUpload>() {
        @Override
        public GPSUpload createFromParcel(Parcel source) {
            return new GPSUpload(source);
        }

        @Override
        public GPSUpload[] newArray(int size) {
            return new GPSUpload[size];
        }
    };

    @Override
    public String toString() {
        // Prints the header and body JSON in full, so the text can be long.
        return "GPSUpload{" +
                "headJson='" + headJson + '\'' +
                ", bodyJson='" + bodyJson + '\'' +
                ", gpsUploadUrl='" + gpsUploadUrl + '\'' +
                ", time=" + time +
                '}';
    }
}
