/*
 * Carries the order fields of a renders request and lets them cross process boundaries as a
 * Parcelable. The constructor fills driverId from DriverParams when the object is made.
 * writeToParcel and the Parcel constructor must keep the same field order: orderId, orderStatus,
 * sceneType, extParams, driverId.
 */
package com.amap.sctx.request.renders;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.sctx.driver.params.DriverParams;

public class RendersQuery implements Parcelable {

    public final String orderId;
    public int orderStatus;
    public final int sceneType;
    /**
     * Holds JSON object text, which RendersHandler parses into a nested object in the request
     * body.
     */
    public final String extParams;
    public String driverId;

    public RendersQuery(String orderId, int orderStatus, int sceneType, String extParams) {
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.sceneType = sceneType;
        this.extParams = extParams;
        // Captured once here, so later changes to the DriverParams user id are not seen unless
        // driverId is reassigned.
        this.driverId = DriverParams.getUserId();
    }

    @Override
    public String toString() {
        return "RendersQuery{" +
                "orderId='" + orderId + '\'' +
                ", orderStatus=" + orderStatus +
                ", sceneType=" + sceneType +
                ", extParams='" + extParams + '\'' +
                ", driverId='" + driverId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeInt(this.orderStatus);
        dest.writeInt(this.sceneType);
        dest.writeString(this.extParams);
        dest.writeString(this.driverId);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
     * scrambles the values.
     */
    public RendersQuery(Parcel in) {
        this.orderId = in.readString();
        this.orderStatus = in.readInt();
        this.sceneType = in.readInt();
        this.extParams = in.readString();
        this.driverId = in.readString();
    }

    public static final Creator<RendersQuery> CREATOR = new Creator<RendersQuery>() {
        @Override
        public RendersQuery createFromParcel(Parcel source) {
            return new RendersQuery(source);
        }

        @Override
        public RendersQuery[] newArray(int size) {
            return new RendersQuery[size];
        }
    };
}
