package com.amap.sctx.driver.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pushed change of the position upload rate: type 0 back to normal, 1 faster; interval and
 * duration in seconds.
 */
public class UploadRate implements Parcelable {
    private final int type;
    private final int interval;
    private final int duration;

    /**
     * Interval and duration are in seconds; type 0 is back to normal, 1 faster.
     */
    public UploadRate(int type, int interval, int duration) {
        this.type = type;
        this.interval = interval;
        this.duration = duration;
    }

    public int getType() { return type; }
    public int getInterval() { return interval; }
    public int getDuration() { return duration; }

    @Override
    public String toString() {
        return "type:" + type + "|interval:" + interval + "|duration:" + duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order createFromParcel reads: type, interval, duration.
        dest.writeInt(type);
        dest.writeInt(interval);
        dest.writeInt(duration);
    }

    public static final Creator<UploadRate> CREATOR = new Creator<UploadRate>() {
        @Override
        public UploadRate createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads land on type, interval
            // and duration in turn.
            return new UploadRate(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public UploadRate[] newArray(int size) {
            return new UploadRate[size];
        }
    };
}
