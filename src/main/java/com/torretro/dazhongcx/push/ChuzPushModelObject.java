/*
 * Data holder for one push. It carries the envelope fields (type, message id, channel, time to
 * live), the bizType that ChuZPushMessage.handleBizType switches on, and the bizData model every
 * handler reads. @Keep keeps its names through code shrinking, so accessor-based mapping still
 * finds them.
 */
package com.torretro.dazhongcx.push;

import android.support.annotation.Keep;

/**
 * 推送消息实体类
 */
@Keep
public class ChuzPushModelObject {

    /**
     * The receive timestamp has its own accessor pair, set apart from the other payload fields.
     */
    private long receivePushTime;

    public long getReceivePushTime() {
        return receivePushTime;
    }

    public void setReceivePushTime(long receivePushTime) {
        this.receivePushTime = receivePushTime;
    }

    private String type;
    private String msgId;
    private String pushChannel;
    private int timeToLive;
    /**
     * Handlers compare this against literal strings such as "del", "cancel" or "paySuccess".
     */
    private String bizType;
    /**
     * Handlers call methods on this without a null check, so a push without it fails in handling.
     */
    private CZPushModel bizData;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public void setPushChannel(String pushChannel) {
        this.pushChannel = pushChannel;
    }

    public int getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(int timeToLive) {
        this.timeToLive = timeToLive;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public CZPushModel getBizData() {
        return bizData;
    }

    public void setBizData(CZPushModel bizData) {
        this.bizData = bizData;
    }
}
