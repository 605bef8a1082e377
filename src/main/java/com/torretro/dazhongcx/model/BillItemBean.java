package com.torretro.dazhongcx.model;

/**
 * One wallet bill (账单): an income, reward, withdrawal or deduction. ID and expand are list state
 * kept by the bill list, not sent by the server.
 */
public class BillItemBean {
    /**
     * Only these two have setters; a parsed bill starts with ID 0 and collapsed.
     */
    private int ID;
    private boolean expand;

    private String name;
    /** InCome, Reward, Withdrawal or Reduce */
    private String category;
    private String type;
    /** IN or OUT */
    private String inOutStatus;
    /** TRADING, SUCCESS or FAILURE */
    private String tradeStatus;
    private double amount;
    /** yyyy-MM-dd HH:mm:ss */
    private String createTime;
    private String orderId;
    private String withdrawalId;
    private String remark;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getInOutStatus() {
        return inOutStatus;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Fixed-width text, so comparing two values as strings orders them by time.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getWithdrawalId() {
        return withdrawalId;
    }

    public String getRemark() {
        return remark;
    }
}
