/*
 * Carries account-centre figures, payout accounts and withdrawal rules, and moves them between
 * Android components as a Parcelable. writeToParcel writes fifteen values in declaration order,
 * and the Parcel constructor reads them back in that same order with matching types. The bound
 * bank card travels through BindBankInfoBean's own Parcelable methods. A Parcel holds no field
 * names, so both methods must change together: a field added on only one side shifts every later
 * read onto the wrong bytes.
 */
package com.torretro.dazhongcx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户中心
 *
 */
public class AccountCenterDataBean implements Parcelable {

    /**
     * 支付宝 账号不能为空
     */
    private String aliPay;

    /**
     * 微信账号不能为空
     */
    private String wxPay;

    /**
     * 余额
     */
    private double balance;

    /**
     * 红包
     */
    private double bonus;

    /**
     * 冻结金额
     */
    private double freezeMoney;

    /**
     * 是否能提现,0是不能提现,大于0可提现
     */
    private int withdrawalDay;

    /**
     * 提现说明
     */
    private String withdrawalNote;

    /**
     * 纳期说明
     */
    private String todayWithdrawalNote;

    /**
     * 绑定的银行卡信息--历史记录
     */
    private BindBankInfoBean bankAccountInfo;

    /**
     * 收益说明
     */
    private String withdrawalTipsLink;

    /**
     * 司机是否可提现
     * int	统计是否可以提现,0为不可提现 1为可提现
     */
    private int canWithdrawal;

    /**
     * 司机绑定银行卡,支付宝到账提示信息
     * string	司机收益到账时间
     */
    private String withdrawalTimeNote;

    /**
     * 即将到账金额
     */
    private double comingAmount;

    /**
     * 最大一次提现额度,单位 元
     */
    private double onceQuota;

    /**
     * 上一次提现状态
     * 3  司机点击提现按钮时按钮置灰 重新点击提示 本次提现没成功请重新提现
     * 子单细节显示 司机  上次你的提现已失效 请不要对司机进行提现操作
     * 已经回退到你的余额 你可以打开
     */
    private int lastWithdrawalStatus;

    /**
     * This is the class's only constructor, and there is no no-argument constructor, so objects
     * are built from a Parcel. Each read must match the write at the same position in type as well
     * as order. For example, if writeToParcel gained a String after wxPay but this side did not,
     * readDouble for balance would consume that string's bytes and every later field would be
     * shifted.
     */
    protected AccountCenterDataBean(Parcel in) {
        aliPay = in.readString();
        wxPay = in.readString();
        balance = in.readDouble();
        bonus = in.readDouble();
        freezeMoney = in.readDouble();
        withdrawalDay = in.readInt();
        withdrawalNote = in.readString();
        todayWithdrawalNote = in.readString();
        // Passing BindBankInfoBean's class loader lets the framework find that class's CREATOR
        // while unmarshalling. A null card written by writeParcelable comes back as null, so
        // getBankAccountInfo can return null.
        bankAccountInfo = in.readParcelable(BindBankInfoBean.class.getClassLoader());
        withdrawalTipsLink = in.readString();
        canWithdrawal = in.readInt();
        withdrawalTimeNote = in.readString();
        comingAmount = in.readDouble();
        onceQuota = in.readDouble();
        lastWithdrawalStatus = in.readInt();
    }

    public String getWithdrawalTimeNote() {
        return withdrawalTimeNote;
    }

    public void setWithdrawalTimeNote(String withdrawalTimeNote) {
        this.withdrawalTimeNote = withdrawalTimeNote;
    }

    /**
     * canWithdrawal and withdrawalDay are separate values, and nothing in this class ties them
     * together, so each has to be checked on its own.
     */
    public int getCanWithdrawal() {
        return canWithdrawal;
    }

    public void setCanWithdrawal(int canWithdrawal) {
        this.canWithdrawal = canWithdrawal;
    }

    public String getWithdrawalTipsLink() {
        return withdrawalTipsLink;
    }

    public void setWithdrawalTipsLink(String withdrawalTipsLink) {
        this.withdrawalTipsLink = withdrawalTipsLink;
    }

    public BindBankInfoBean getBankAccountInfo() {
        return bankAccountInfo;
    }

    public void setBankAccountInfo(BindBankInfoBean bankAccountInfo) {
        this.bankAccountInfo = bankAccountInfo;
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

    public String getTodayWithdrawalNote() {
        return todayWithdrawalNote;
    }

    public void setTodayWithdrawalNote(String todayWithdrawalNote) {
        this.todayWithdrawalNote = todayWithdrawalNote;
    }

    public String getAliPay() {
        return aliPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public String getWxPay() {
        return wxPay;
    }

    public void setWxPay(String wxPay) {
        this.wxPay = wxPay;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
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

    public double getComingAmount() {
        return comingAmount;
    }

    public void setComingAmount(double comingAmount) {
        this.comingAmount = comingAmount;
    }

    /**
     * Nothing here keeps a withdrawal at or below onceQuota; the value is only stored and carried.
     */
    public double getOnceQuota() {
        return onceQuota;
    }

    public void setOnceQuota(double onceQuota) {
        this.onceQuota = onceQuota;
    }

    public int getLastWithdrawalStatus() {
        return lastWithdrawalStatus;
    }

    public void setLastWithdrawalStatus(int lastWithdrawalStatus) {
        this.lastWithdrawalStatus = lastWithdrawalStatus;
    }

    /**
     * The framework looks up this public static field named CREATOR to rebuild objects, so its
     * name and modifiers must stay as they are. newArray only allocates an array of nulls.
     */
    public static final Creator<AccountCenterDataBean> CREATOR = new Creator<AccountCenterDataBean>() {
        @Override
        public AccountCenterDataBean createFromParcel(Parcel in) {
            return new AccountCenterDataBean(in);
        }

        @Override
        public AccountCenterDataBean[] newArray(int size) {
            return new AccountCenterDataBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the exact order the Parcel constructor reads. The flags argument i is forwarded
     * only to the nested bank card write.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(aliPay);
        parcel.writeString(wxPay);
        parcel.writeDouble(balance);
        parcel.writeDouble(bonus);
        parcel.writeDouble(freezeMoney);
        parcel.writeInt(withdrawalDay);
        parcel.writeString(withdrawalNote);
        parcel.writeString(todayWithdrawalNote);
        parcel.writeParcelable(bankAccountInfo, i);
        parcel.writeString(withdrawalTipsLink);
        parcel.writeInt(canWithdrawal);
        parcel.writeString(withdrawalTimeNote);
        parcel.writeDouble(comingAmount);
        parcel.writeDouble(onceQuota);
        parcel.writeInt(lastWithdrawalStatus);
    }
}
