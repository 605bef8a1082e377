package com.torretro.dazhongcx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A company under a business, picked in ChildBusinessActivity.
 */
public class ChildBusinessBean implements Parcelable {
    private int companyId;
    private String companyName;

    public ChildBusinessBean() {
    }

    protected ChildBusinessBean(Parcel in) {
        companyId = in.readInt();
        companyName = in.readString();
    }

    public static final Creator<ChildBusinessBean> CREATOR = new Creator<ChildBusinessBean>() {
        @Override
        public ChildBusinessBean createFromParcel(Parcel in) {
            return new ChildBusinessBean(in);
        }

        @Override
        public ChildBusinessBean[] newArray(int size) {
            return new ChildBusinessBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(companyId);
        dest.writeString(companyName);
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
