package com.torretro.dazhongcx.model;

import java.io.Serializable;

/**
 * 一条公告
 */
public class NoticeItemBean implements Serializable {
    private String id;
    private String title;
    private String content;
    private String createTime;
    private int isRead;
    private long startDate;
    private String description;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getDescription() {
        return description;
    }
}
