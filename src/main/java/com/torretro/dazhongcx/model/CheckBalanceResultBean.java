/*
 * Holds a balance-check result: payout accounts, balance, bonus, frozen amount, withdrawal flags
 * and notes, and a nested bank account record. This class and the nested BankAccountInfoBean are
 * Serializable, and every field is a primitive, a String or that nested class, so the whole object
 * graph goes through default Java serialization. Neither class declares serialVersionUID, so Java
 * derives one from the class shape. Adding, removing or retyping a field changes that value, and
 * copies serialized earlier then fail to deserialize.
 */
package com.torretro.dazhongcx.model;

import java.io.Serializable;

public class CheckBalanceResultBean implements Serializable{

    /**
     * aliPay and wxPay are kept as received; nothing here checks that they are set.
     */
    private String aliPay;
    /**
     * balance, bonus and freezeMoney are independent doubles; this class derives no total or
     * available amount from them.
     */
    private double balance;
    /**
     * Uses the nested BankAccountInfoBean, a separate Serializable type from the Parcelable
     * BindBankInfoBean; this class has no conversion between the two.
     */
    private BankAccountInfoBean bankAccountInfo;
    private double bonus;
    private double freezeMoney;
    /**
     * 是否能提现,0是不能提现,大于0可提现
     */
    private int withdrawalDay;
    private String withdrawalNote;
    private String withdrawalTipsLink;
    private String wxPay;
    /**
     * 司机绑定银行卡,支付宝到账提示信息
     */
    private String withdrawalTimeNote;

    //0是不能提现1是可提现
    private int canWithdrawal;
    //当前无法提现时弹窗提示
    private String todayWithdrawalNote;


    public String getAliPay() {
        return aliPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public BankAccountInfoBean getBankAccountInfo() {
        return bankAccountInfo;
    }

    public void setBankAccountInfo(BankAccountInfoBean bankAccountInfo) {
        this.bankAccountInfo = bankAccountInfo;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public double getFreezeMoney() {
        return freezeMoney;
    }

    public void setFreezeMoney(double freezeMoney) {
        this.freezeMoney = freezeMoney;
    }

    public int getWithdrawalDay() {
        return withdrawalDay;
    }

    public void setWithdrawalDay(int withdrawalDay) {
        this.withdrawalDay = withdrawalDay;
    }

    public String getWithdrawalNote() {
        return withdrawalNote;
    }

    public void setWithdrawalNote(String withdrawalNote) {
        this.withdrawalNote = withdrawalNote;
    }

    public String getWithdrawalTipsLink() {
        return withdrawalTipsLink;
    }

    public void setWithdrawalTipsLink(String withdrawalTipsLink) {
        this.withdrawalTipsLink = withdrawalTipsLink;
    }

    public String getWxPay() {
        return wxPay;
    }

    public void setWxPay(String wxPay) {
        this.wxPay = wxPay;
    }

    /**
     * Separate from withdrawalDay, and no code here ties the two together, so callers read each
     * one on its own.
     */
    public int getCanWithdrawal() {
        return canWithdrawal;
    }

    public void setCanWithdrawal(int canWithdrawal) {
        this.canWithdrawal = canWithdrawal;
    }

    public String getWithdrawalTimeNote() {
        return withdrawalTimeNote;
    }

    public void setWithdrawalTimeNote(String withdrawalTimeNote) {
        this.withdrawalTimeNote = withdrawalTimeNote;
    }

    public String getTodayWithdrawalNote() {
        return todayWithdrawalNote;
    }

    public void setTodayWithdrawalNote(String todayWithdrawalNote) {
        this.todayWithdrawalNote = todayWithdrawalNote;
    }

    /**
     * Builds a one-line dump of every field. String fields are wrapped in single quotes, unset
     * references print as null, and bankAccountInfo is expanded through its own toString. For
     * example, a default object prints balance=0.0 and aliPay='null'.
     */
    @Override
    public String toString() {
        return "CheckBalanceResultBean{" +
                "aliPay='" + aliPay + '\'' +
                ", balance=" + balance +
                ", bankAccountInfo=" + bankAccountInfo +
                ", bonus=" + bonus +
                ", freezeMoney=" + freezeMoney +
                ", withdrawalDay=" + withdrawalDay +
                ", withdrawalNote='" + withdrawalNote + '\'' +
                ", withdrawalTipsLink='" + withdrawalTipsLink + '\'' +
                ", wxPay='" + wxPay + '\'' +
                ", withdrawalTimeNote='" + withdrawalTimeNote + '\'' +
                ", canWithdrawal=" + canWithdrawal +
                ", todayWithdrawalNote='" + todayWithdrawalNote + '\'' +
                '}';
    }

    /**
     * Nested bank account record with the same seven fields as BindBankInfoBean, but Serializable
     * instead of Parcelable and with a toString. It has only the default constructor and plain
     * accessors.
     */
    public static class BankAccountInfoBean implements Serializable{

        private String accountName;
        private String bankName;
        private String bankNumber;
        private double brokerage;
        private String brokerageNote;
        private String cardNumber;
        /**
         * cardType is an int, so an unset value reads as 0.
         */
        private int cardType;

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankNumber() {
            return bankNumber;
        }

        public void setBankNumber(String bankNumber) {
            this.bankNumber = bankNumber;
        }

        public double getBrokerage() {
            return brokerage;
        }

        public void setBrokerage(double brokerage) {
            this.brokerage = brokerage;
        }

        public String getBrokerageNote() {
            return brokerageNote;
        }

        public void setBrokerageNote(String brokerageNote) {
            this.brokerageNote = brokerageNote;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        /**
         * Prints the seven fields in declaration order, quoting the Strings. This is the text that
         * appears inside the outer toString for bankAccountInfo, or null when that field is unset.
         */
        @Override
        public String toString() {
            return "BankAccountInfoBean{" +
                    "accountName='" + accountName + '\'' +
                    ", bankName='" + bankName + '\'' +
                    ", bankNumber='" + bankNumber + '\'' +
                    ", brokerage=" + brokerage +
                    ", brokerageNote='" + brokerageNote + '\'' +
                    ", cardNumber='" + cardNumber + '\'' +
                    ", cardType=" + cardType +
                    '}';
        }
    }
}
