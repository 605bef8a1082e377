/*
 * Response wrapper holding a list of NoticeItemBean in data. The list is null, not empty, until
 * set.
 */
package com.torretro.dazhongcx.model;

import java.util.ArrayList;

public class NoticeListBean extends BaseEntity {
    private ArrayList<NoticeItemBean> data;

    public ArrayList<NoticeItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<NoticeItemBean> data) {
        this.data = data;
    }
}
