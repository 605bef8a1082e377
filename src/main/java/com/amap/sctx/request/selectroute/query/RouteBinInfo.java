package com.amap.sctx.request.selectroute.query;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A route restored from the server: its id, encoded route data and the request's extParams.
 */
public class RouteBinInfo implements Parcelable {
    public String routeId;
    public String routeData;
    public String extParams;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order routeId, routeData, extParams. A reader must use the same order.
        dest.writeString(routeId);
        dest.writeString(routeData);
        dest.writeString(extParams);
    }
}
