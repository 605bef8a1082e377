package com.torretro.dazhongcx.model;

import java.util.ArrayList;

/**
 * One page of bills: nextOffset is where the next page starts, left how many remain after it.
 */
public class BillListBean {
    private ArrayList<BillItemBean> bills;
    /**
     * Send nextOffset back for the following page; left 0 means none remain after this one.
     */
    private int nextOffset;
    private int left;

    public ArrayList<BillItemBean> getBills() {
        return bills;
    }

    public int getNextOffset() {
        return nextOffset;
    }

    public int getLeft() {
        return left;
    }
}
