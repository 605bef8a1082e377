/*
 * Wraps an OrderInfo for Android Parcels: writeToParcel writes it as one nested Parcelable, and
 * CREATOR rebuilds the wrapper through the Parcel constructor.
 */
package com.amap.sctx.request.orderinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfoParcelable implements Cloneable,Parcelable {
    private OrderInfo orderInfo;

    public OrderInfoParcelable(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public static final Creator<OrderInfoParcelable> CREATOR = new Creator<OrderInfoParcelable>() {
        @Override
        public OrderInfoParcelable createFromParcel(Parcel source) {
            return new OrderInfoParcelable(source);
        }

        @Override
        public OrderInfoParcelable[] newArray(int size) {
            return new OrderInfoParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.orderInfo, flags);
    }

    public OrderInfoParcelable(Parcel in) {
        // Must mirror writeToParcel by reading that single Parcelable, using the class loader that
        // can load OrderInfo.
        this.orderInfo = in.readParcelable(OrderInfo.class.getClassLoader());
    }
}
