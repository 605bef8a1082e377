/*
 * Holds an order's start point, end point and list of route points, and carries them across
 * Android process or component boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (start, end, list). CREATOR uses that
 * constructor to rebuild instances. setRoutePoints copies the given points into the object's own
 * list instead of keeping the caller's list.
 */
package com.amap.sctx.core.orderinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单信息，包含起点、终点和途经点集合
 */
public class OrderInfo2 implements Parcelable {
    /**
     * 起点
     */
    private LatLng startPoint;
    /**
     * 终点
     */
    private LatLng endPoint;
    /**
     * 途经点集合
     */
    private List<LatLng> routePoints = new ArrayList<>();

    public OrderInfo2() {
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    /**
     * Returns the live internal list, so a caller that changes it changes this order. It can be
     * null after unparcelling a null list.
     */
    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        // The write order here is exactly the order the Parcel constructor reads back. Reordering
        // either side would read start and end into the wrong fields.
        dst.writeParcelable(this.startPoint, flags);
        dst.writeParcelable(this.endPoint, flags);
        dst.writeTypedList(this.routePoints);
    }

    public void setEndPoint(final LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public void setStartPoint(final LatLng startPoint) {
        this.startPoint = startPoint;
    }

    /**
     * 从Parcel构造
     *
     * @param parcel 序列化数据
     */
    public OrderInfo2(Parcel parcel) {
        this.startPoint = parcel.readParcelable(LatLng.class.getClassLoader());
        this.endPoint = parcel.readParcelable(LatLng.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given a null list, so
        // routePoints can be null here.
        this.routePoints = parcel.createTypedArrayList(LatLng.CREATOR);
    }

    public static final Creator<OrderInfo2>
            CREATOR = new Creator<OrderInfo2>() {

        @Override
        public OrderInfo2 createFromParcel(Parcel in) {
            return new OrderInfo2(in);
        }

        @Override
        public OrderInfo2 [] newArray(final int size) {
            return new OrderInfo2[size];
        }
    };

    /**
     * 设置途经点集合
     *
     * @param routePoints 途经点集合
     */
    public void setRoutePoints(final List<LatLng> routePoints) {
        // Passing the object's own list would otherwise clear it before addAll, leaving it empty.
        // Returning early keeps the points.
        if (routePoints != null && routePoints == this.routePoints) {
            return;
        }
        // Needed because unparcelling can leave the list null.
        if (null == this.routePoints) {
            this.routePoints = new ArrayList<>();
        } else {
            this.routePoints.clear();
        }
        // A null argument leaves an empty list, never null.
        if (routePoints != null) {
            this.routePoints.addAll(routePoints);
        }
    }
}
