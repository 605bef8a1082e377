/*
 * Holds the result of a track query (via points, start and end points, their time strings and a
 * route type) and carries it across Android Parcels. The Parcel constructor, used through CREATOR,
 * reads the fields back in the same order that writeToParcel writes them.
 */
package com.amap.sctx.request.waypoints.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * @Description : 轨迹查询结果
 */
public class RouteTrackResult implements Parcelable {


    public List<LatLng> viaPoints; //途经点
    public List<LatLng> startEnd; //起终点
    public String viaPointsTime; //途经点时间戳
    public String startEndTime; //起终点时间戳
    public int routeType;

    /**
     * Fields are read in the exact order writeToParcel writes them: via points, start/end points,
     * both time strings, then routeType. A field added or moved on one side must be changed on the
     * other, or every later value is read from the wrong position.
     */
    public RouteTrackResult(Parcel in) {
        viaPoints = in.createTypedArrayList(LatLng.CREATOR);
        startEnd = in.createTypedArrayList(LatLng.CREATOR);
        viaPointsTime = in.readString();
        startEndTime = in.readString();
        routeType = in.readInt();
    }

    public RouteTrackResult() {}

    /**
     * Android's unparceling calls createFromParcel, which delegates to the Parcel constructor;
     * newArray only allocates an empty typed array.
     */
    public static final Creator<RouteTrackResult> CREATOR = new Creator<RouteTrackResult>() {
        @Override
        public RouteTrackResult createFromParcel(Parcel in) {
            return new RouteTrackResult(in);
        }

        @Override
        public RouteTrackResult[] newArray(int size) {
            return new RouteTrackResult[size];
        }
    };

    public String getStartEndTime() {
        return startEndTime;
    }

    public String getViaPointsTime() {
        return viaPointsTime;
    }

    /**
     * routeType is not part of this text.
     */
    @Override
    public String toString() {
        return "RouteTrackResult{" +
                "viaPoints=" + viaPoints +
                ", startEnd=" + startEnd +
                ", viaPointsTime=" + viaPointsTime +
                ", startEndTime=" + startEndTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(viaPoints);
        dest.writeTypedList(startEnd);
        dest.writeString(viaPointsTime);
        dest.writeString(startEndTime);
        dest.writeInt(routeType);
    }
}
