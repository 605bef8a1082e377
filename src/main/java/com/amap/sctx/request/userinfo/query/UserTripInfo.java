/*
 * Holds a trip's location, name, radius, description and list of UserInfoItem entries, and makes
 * the trip Parcelable. writeToParcel and the Parcel constructor must keep the same field order:
 * location, name, radius, description, then items.
 */
package com.amap.sctx.request.userinfo.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class UserTripInfo implements Parcelable {
    public LatLng location;
    /**
     * name and description may stay null, and writeString carries the null through the parcel.
     */
    public String name = null;
    public double radius = 0;
    public String description = null;
    public List<UserInfoItem> items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.name);
        dest.writeDouble(this.radius);
        dest.writeString(this.description);
        dest.writeTypedList(this.items);

    }

    public UserTripInfo(){


    }
    public UserTripInfo(Parcel in) {
        // LatLng's class loader is passed so the nested parcelable can be instantiated.
        this.location = in.readParcelable(LatLng.class.getClassLoader());
        this.name = in.readString();
        this.radius = in.readDouble();
        this.description = in.readString();
        // Items are rebuilt with UserInfoItem.CREATOR, so a null list that was written comes back
        // as null.
        this.items = in.createTypedArrayList(UserInfoItem.CREATOR);
    }

    public static final Parcelable.Creator<UserTripInfo> CREATOR = new Parcelable.Creator<UserTripInfo>() {
        @Override
        public UserTripInfo createFromParcel(Parcel source) {
            return new UserTripInfo(source);
        }

        @Override
        public UserTripInfo[] newArray(int size) {
            return new UserTripInfo[size];
        }
    };
}
