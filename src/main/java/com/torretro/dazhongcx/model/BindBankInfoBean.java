/*
 * Holds a bound bank card's holder name, bank, fee and fee note, card number, card type and
 * account number, and moves them as a Parcelable, either alone or nested inside
 * AccountCenterDataBean. The only constructor reads a Parcel, so objects are made through CREATOR
 * or by code in this package or in subclasses. writeToParcel and the Parcel constructor share one
 * fixed order that differs from the getter order: bankNumber is declared, written and read last.
 */
package com.torretro.dazhongcx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定银行卡信息
 *
 */

public class BindBankInfoBean implements Parcelable {

    /**
     * 经办人姓名
     */
    private String accountName;

    /**
     * 银行名
     */
    private String bankName;

    /**
     * 手续费
     */
    private double brokerage;

    /**
     * 手续费备注
     */
    private String brokerageNote;

    /**
     * 银行卡号
     */
    private String cardNumber;

    /**
     * 0对私, 1对公
     */
    private int cardType;

    /**
     * 银行账号
     */
    private String bankNumber;

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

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
     * Reads seven values in the order writeToParcel writes them. brokerage is a double and
     * cardType is an int, so swapping either of them relative to the writer would corrupt every
     * later read.
     */
    protected BindBankInfoBean(Parcel in) {
        accountName = in.readString();
        bankName = in.readString();
        brokerage = in.readDouble();
        brokerageNote = in.readString();
        cardNumber = in.readString();
        cardType = in.readInt();
        bankNumber = in.readString();
    }


    /**
     * Required public static field that the framework uses to rebuild instances; newArray returns
     * an array of nulls.
     */
    public static final Creator<BindBankInfoBean> CREATOR = new Creator<BindBankInfoBean>() {
        @Override
        public BindBankInfoBean createFromParcel(Parcel in) {
            return new BindBankInfoBean(in);
        }

        @Override
        public BindBankInfoBean[] newArray(int size) {
            return new BindBankInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the seven fields in the order the Parcel constructor expects. The flags argument i is
     * unused because no field is itself Parcelable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(accountName);
        parcel.writeString(bankName);
        parcel.writeDouble(brokerage);
        parcel.writeString(brokerageNote);
        parcel.writeString(cardNumber);
        parcel.writeInt(cardType);
        parcel.writeString(bankNumber);
    }
}
