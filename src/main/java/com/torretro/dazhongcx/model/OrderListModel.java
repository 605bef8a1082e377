package com.torretro.dazhongcx.model;

import java.util.ArrayList;

public class OrderListModel extends BaseEntity {
    /**
     * One element per order. Nothing here assigns it, so it stays null unless the response
     * supplies it.
     */
    private ArrayList<OrderItemModel> data;

    public ArrayList<OrderItemModel> getData() {
        return data;
    }
}
