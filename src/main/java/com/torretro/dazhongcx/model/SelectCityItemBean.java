package com.torretro.dazhongcx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city in the city picker; index is the first letter of its pinyin ("*" when unknown), by which
 * the list is sorted. The picker hands it back as a Parcelable extra.
 */
public class SelectCityItemBean implements Parcelable, Comparable<SelectCityItemBean> {
    public static final Creator<SelectCityItemBean> CREATOR = new Creator<SelectCityItemBean>() {
        @Override
        public SelectCityItemBean createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes: city, cityId, province, index. Keep both
            // sides in step.
            SelectCityItemBean bean = new SelectCityItemBean();
            bean.city = in.readString();
            bean.cityId = in.readString();
            bean.province = in.readString();
            bean.index = in.readString();
            return bean;
        }

        @Override
        public SelectCityItemBean[] newArray(int size) {
            return new SelectCityItemBean[size];
        }
    };

    private String city;
    private String cityId;
    private String province;
    private String index;

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getProvince() {
        return province;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    public int compareTo(SelectCityItemBean other) {
        // String.valueOf turns a null index into the text "null" instead of throwing. That text
        // sorts after uppercase letters such as "Z", while "*" sorts before "A".
        return String.valueOf(index).compareTo(String.valueOf(other.index));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(cityId);
        dest.writeString(province);
        dest.writeString(index);
    }
}
