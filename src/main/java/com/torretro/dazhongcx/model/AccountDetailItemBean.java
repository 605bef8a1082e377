package com.torretro.dazhongcx.model;

/**
 * One entry of the balance or frozen flow. outInStatus 0 = money out, else in; type 4 = withdrawal,
 * whose withdrawalStatus is 0 pending, 1/4 approved, 2 paid, 3 rejected.
 */
public class AccountDetailItemBean {
    private String moneyStr;
    private String typeStr;
    private long createDate;
    private int outInStatus;
    private int type;
    /**
     * Meaningful only for type 4; when absent it stays 0, which reads as pending, so check type
     * first.
     */
    private int withdrawalStatus;

    public String getMoneyStr() {
        return moneyStr;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getOutInStatus() {
        return outInStatus;
    }

    public int getType() {
        return type;
    }

    public int getWithdrawalStatus() {
        return withdrawalStatus;
    }
}
