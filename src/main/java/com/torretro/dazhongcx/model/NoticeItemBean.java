package com.torretro.dazhongcx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notice of the notice list; the description is the notice's HTML body.
 */
public class NoticeItemBean implements Parcelable {
    private String id;
    private String title;
    private String description;
    private long startDate;
    private long endDate;

    /**
     * Empty constructor, for building an instance field by field with the setters.
     */
    public NoticeItemBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, title, description, startDate, endDate.
     * Changing one side without the other mixes up every field after the change.
     */
    protected NoticeItemBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        startDate = in.readLong();
        endDate = in.readLong();
    }

    public static final Creator<NoticeItemBean> CREATOR = new Creator<NoticeItemBean>() {
        @Override
        public NoticeItemBean createFromParcel(Parcel in) {
            return new NoticeItemBean(in);
        }

        @Override
        public NoticeItemBean[] newArray(int size) {
            return new NoticeItemBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so there are no content flags.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
