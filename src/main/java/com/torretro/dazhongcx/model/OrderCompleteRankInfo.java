/*
 * Carries completion and ranking figures: a completed count, online time, acceptance rate, current
 * rank, a date and a sign flag. Every value is a String, so a rank documented as 5 arrives as "5"
 * and must be parsed before arithmetic. String comparison would put "10" before "5".
 */
package com.torretro.dazhongcx.model;

public class OrderCompleteRankInfo extends BaseEntity {
    /**
     * orderCompleteCounts : 10
     * onlineTime : 20
     * acceptOrderRate : 20
     * currentRank : 5
     */

    private String orderCompleteCounts;
    private String onlineTime;
    private String acceptOrderRate;
    private String currentRank;
    /**
     * date and isSign are absent from the sample above, and their formats are not interpreted
     * here.
     */
    private String date;
    private String isSign;



    public String getOrderCompleteCounts() {
        return orderCompleteCounts;
    }

    public void setOrderCompleteCounts(String orderCompleteCounts) {
        this.orderCompleteCounts = orderCompleteCounts;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getAcceptOrderRate() {
        return acceptOrderRate;
    }

    public void setAcceptOrderRate(String acceptOrderRate) {
        this.acceptOrderRate = acceptOrderRate;
    }

    public String getCurrentRank() {
        return currentRank;
    }

    public void setCurrentRank(String currentRank) {
        this.currentRank = currentRank;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }
}
