/*
 * Mutable holder for bill-list query parameters: a paging window given by offset and limit, plus
 * optional year, month, trade-status, category and recent filters that a caller fills before
 * handing it to a bill-loading presenter.
 */
package com.torretro.dazhongcx.module.wallet;

import java.util.ArrayList;

public class BillListRequest {
    private int offset;
    /**
     * Page size defaults to 10 rows when the caller sets none.
     */
    private int limit = 10;
    /**
     * Boxed, so year and month stay null until a caller sets them.
     */
    private Integer year;
    private Integer month;
    private String tradeStatus; // 状态：入账中=TRADING；已入账=SUCCESS
    private ArrayList<String> categories;

    private boolean recent;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public boolean isRecent() {
        return recent;
    }

    public void setRecent(boolean recent) {
        this.recent = recent;
    }
}
