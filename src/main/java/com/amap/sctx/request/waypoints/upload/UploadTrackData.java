package com.amap.sctx.request.waypoints.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Way points of an order to refresh on the server: the via points, start and end, the source of
 * the change and the cipher flag.
 */
public class UploadTrackData implements Parcelable {
    public String orderId;
    public List<LatLng> viaPoints = new ArrayList<>();
    public List<LatLng> startEnd = new ArrayList<>();
    public int source;
    public String cipher = "1";

    public UploadTrackData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match createFromParcel exactly, because a parcel carries no
        // field names.
        dest.writeString(orderId);
        writePoints(dest, viaPoints);
        writePoints(dest, startEnd);
        dest.writeInt(source);
        dest.writeString(cipher);
    }

    private static void writePoints(Parcel dest, List<LatLng> points) {
        // A null list is written as count 0, so it reads back as an empty list, never null.
        dest.writeInt(points == null ? 0 : points.size());
        if (points != null) {
            for (LatLng p : points) {
                // Latitude comes before longitude, matching new LatLng(lat, lon) in readPoints.
                dest.writeDouble(p.latitude);
                dest.writeDouble(p.longitude);
            }
        }
    }

    private static List<LatLng> readPoints(Parcel in) {
        int n = in.readInt();
        // A negative count from a corrupt parcel makes the ArrayList constructor throw.
        List<LatLng> points = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            points.add(new LatLng(in.readDouble(), in.readDouble()));
        }
        return points;
    }

    public static final Creator<UploadTrackData> CREATOR = new Creator<UploadTrackData>() {
        @Override
        public UploadTrackData createFromParcel(Parcel in) {
            UploadTrackData d = new UploadTrackData();
            d.orderId = in.readString();
            d.viaPoints = readPoints(in);
            d.startEnd = readPoints(in);
            d.source = in.readInt();
            d.cipher = in.readString();
            return d;
        }

        @Override
        public UploadTrackData[] newArray(int size) {
            return new UploadTrackData[size];
        }
    };
}
