/*
 * Serializable bean pairing a timeAvailable flag with a withdrawable amount, which read false and
 * 0.0 until set.
 */
package com.torretro.dazhongcx.model;

import java.io.Serializable;

public class WithDrawBalanceBean implements Serializable{

    private boolean timeAvailable;
    private double withdrawableAmount;

    public boolean isTimeAvailable() {
        return timeAvailable;
    }

    public void setTimeAvailable(boolean timeAvailable) {
        this.timeAvailable = timeAvailable;
    }

    public double getWithdrawableAmount() {
        return withdrawableAmount;
    }

    public void setWithdrawableAmount(double withdrawableAmount) {
        this.withdrawableAmount = withdrawableAmount;
    }

    /**
     * With timeAvailable true and 12.5 withdrawable, this returns
     * CashSearchEntity{timeAvailable=true, withdrawableAmount=12.5}.
     */
    @Override
    public String toString() {
        return "CashSearchEntity{" +
                "timeAvailable=" + timeAvailable +
                ", withdrawableAmount=" + withdrawableAmount +
                '}';
    }
}
