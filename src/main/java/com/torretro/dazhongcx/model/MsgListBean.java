/*
 * Response wrapper whose data is a list of MsgItemBean. The list is null, not empty, until set.
 */
package com.torretro.dazhongcx.model;

import java.util.ArrayList;

public class MsgListBean extends BaseEntity {
    private ArrayList<MsgItemBean> data;

    public ArrayList<MsgItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<MsgItemBean> data) {
        this.data = data;
    }
}
