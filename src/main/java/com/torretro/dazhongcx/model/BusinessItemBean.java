/*
 * Pairs a parent company's id and name with a list of child entries and carries the whole group as
 * a Parcelable. The child list is written with writeTypedList and rebuilt by createTypedArrayList
 * through ChildBusinessBean.CREATOR, so each child is marshalled by its own Parcelable methods and
 * must read back exactly what it writes.
 */
package com.torretro.dazhongcx.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 业务 北京时租
 * 内容 独家首推
 *
 */

public class BusinessItemBean implements Parcelable {

    /**
     * 父类公司ID
     */
    private String superCompanyId;

    /**
     * 父类公司名称
     */
    private String superCompanyName;

    /**
     * 子类公司
     */
    private ArrayList<ChildBusinessBean> subCompany;

    /**
     * Leaves all three fields null until the setters run.
     */
    public BusinessItemBean() {
    }

    public String getSuperCompanyId() {
        return superCompanyId;
    }

    public void setSuperCompanyId(String superCompanyId) {
        this.superCompanyId = superCompanyId;
    }

    public String getSuperCompanyName() {
        return superCompanyName;
    }

    public void setSuperCompanyName(String superCompanyName) {
        this.superCompanyName = superCompanyName;
    }

    public ArrayList<ChildBusinessBean> getSubCompany() {
        return subCompany;
    }

    public void setSubCompany(ArrayList<ChildBusinessBean> subCompany) {
        this.subCompany = subCompany;
    }

    protected BusinessItemBean(Parcel in) {
        superCompanyId = in.readString();
        superCompanyName = in.readString();
        // A null list written by writeTypedList comes back as null, not as an empty list, so
        // getSubCompany can still return null after a round trip.
        subCompany = in.createTypedArrayList(ChildBusinessBean.CREATOR);
    }

    public static final Creator<BusinessItemBean> CREATOR = new Creator<BusinessItemBean>() {
        @Override
        public BusinessItemBean createFromParcel(Parcel in) {
            return new BusinessItemBean(in);
        }

        @Override
        public BusinessItemBean[] newArray(int size) {
            return new BusinessItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match the Parcel constructor: id, then name, then the child list.
        parcel.writeString(superCompanyId);
        parcel.writeString(superCompanyName);
        parcel.writeTypedList(subCompany);
    }
}
