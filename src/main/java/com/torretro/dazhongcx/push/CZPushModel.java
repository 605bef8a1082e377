package com.torretro.dazhongcx.push;

import java.io.Serializable;

/**
 * The bizData of a push message: the order it is about and what to show or say.
 */
public class CZPushModel implements Serializable {
    /**
     * Every field must stay Serializable. With no serialVersionUID declared, adding, removing or
     * renaming a field changes the default one, so copies stored earlier won't read back.
     */
    private String orderId;
    private String dataType;
    /**
     * The int fields read 0 when unset, so a 0 cannot be told apart from a missing value.
     */
    private int round;
    private String startGps;
    private int dispatchMode;
    private String type;
    private int delType;
    private String cancelMsg;
    private String broadcast;
    private String totalPrice;
    private String tips;
    /**
     * Keep this spelling: the field name is part of the serialized form, and so are the getter and
     * setter names.
     */
    private String pushDescripetion;
    private String content;
    private String messageType;
    private String taskId;
    private String companyId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public String getStartGps() {
        return startGps;
    }

    public void setStartGps(String startGps) {
        this.startGps = startGps;
    }

    public int getDispatchMode() {
        return dispatchMode;
    }

    public void setDispatchMode(int dispatchMode) {
        this.dispatchMode = dispatchMode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public String getCancelMsg() {
        return cancelMsg;
    }

    public void setCancelMsg(String cancelMsg) {
        this.cancelMsg = cancelMsg;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPushDescripetion() {
        return pushDescripetion;
    }

    public void setPushDescripetion(String pushDescripetion) {
        this.pushDescripetion = pushDescripetion;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
