/*
 * Parcelable holder for two integer permission states, storage and location, each starting at 0.
 * writeToParcel and the private Parcel constructor use the same order, storage then location,
 * because Parcel values are read back by position.
 */
package com.ixdevan.module.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用权限
 */
public class DZPermission implements Parcelable {
    //是否已启用存储
    private int enableStorage = 0;
    //是否已启用位置
    private int enableLocation = 0;

    /**
     * 得到已启用存储
     *
     * @return 已启用存储
     */
    public int getEnableStorage() {
        return enableStorage;
    }

    /**
     * 设置已启用存储
     *
     * @param enableStorage 启用存储
     */
    public void setEnableStorage(int enableStorage) {
        this.enableStorage = enableStorage;
    }

    /**
     * 获取位置已启用
     *
     * @return 启用位置
     */
    public int getEnableLocation() {
        return enableLocation;
    }

    /**
     * 设置位置已启用
     *
     * @param enableLocation 启用位置
     */
    public void setEnableLocation(int enableLocation) {
        this.enableLocation = enableLocation;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parcelable:
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Adding a field means writing and reading it at the same position here and in
     * DZPermission(Parcel in); otherwise later values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //存储
        dest.writeInt(enableStorage);
        //位置
        dest.writeInt(enableLocation);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances, so it must stay public
     * static final.
     */
    public static final Creator<DZPermission> CREATOR = new Creator<DZPermission>() {
        /**
         * 创建实例
         */
        @Override
        public DZPermission createFromParcel(Parcel source) {
            return new DZPermission(source);
        }

        /**
         * 新数组
         */
        @Override
        public DZPermission[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new DZPermission[size];
        }
    };

    /**
     * 构造器
     */
    public DZPermission() {
    }

    /**
     * 读取Parcel数据
     */
    private DZPermission(Parcel in) {
        //存储
        enableStorage = in.readInt();
        //位置
        enableLocation = in.readInt();
    }

    @Override
    public String toString() {
        return "DZPermission{" +
                "enableStorage=" + enableStorage +
                ", enableLocation=" + enableLocation +
                '}';
    }
}
