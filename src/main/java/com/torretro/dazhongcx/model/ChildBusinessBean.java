package com.torretro.dazhongcx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子公司
 */
public class ChildBusinessBean implements Parcelable {
    private String companyId;
    private String companyName;

    public ChildBusinessBean() {
    }

    /**
     * Reads in the same order writeToParcel writes; change both together.
     */
    protected ChildBusinessBean(Parcel in) {
        companyId = in.readString();
        companyName = in.readString();
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyId);
        dest.writeString(companyName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    /**
     * Android finds this through the public static CREATOR field, so its name and modifiers must
     * stay.
     */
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
}
