package com.torretro.dazhongcx.model;

/**
 * The remark row shown under an expanded bill.
 */
public class BillsChildBean {
    /**
     * Nothing here links a row to its bill; whoever expands the bill fills all three fields.
     */
    private String orderId;
    private String remark;
    private String type;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
