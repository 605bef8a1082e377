/*
 * Extends CarSharingUserInfo with a user id and a balance, and makes the item Parcelable so it can
 * travel inside UserTripInfo's typed list.
 */
package com.amap.sctx.request.userinfo.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.sctx.CarSharingUserInfo;

public class UserInfoItem extends CarSharingUserInfo  implements Parcelable {
    private String userId;

    /**
     * Balance starts at 0 until set.
     */
    private double balance = 0;


    public void setUserId(String id) {
        this.userId = id;
    }




    public void setBalance(double balance) {
        this.balance = balance;
    }





    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only userId and balance are written, in this order, and the Parcel constructor reads
        // them in the same order. Fields inherited from CarSharingUserInfo are not part of the
        // parcel.
        dest.writeString(userId);
        dest.writeDouble(balance);
    }

    public UserInfoItem(){

    }

    public UserInfoItem(Parcel in) {
        this.userId = in.readString();
        this.balance = in.readDouble();
    }

    /**
     * CREATOR rebuilds items through the Parcel constructor, and UserTripInfo relies on it to read
     * its item list.
     */
    public static final Creator<UserInfoItem> CREATOR = new Creator<UserInfoItem>() {
        @Override
        public UserInfoItem createFromParcel(Parcel in) {
            return new UserInfoItem(in);
        }

        @Override
        public UserInfoItem[] newArray(int size) {
            return new UserInfoItem[size];
        }
    };
}
