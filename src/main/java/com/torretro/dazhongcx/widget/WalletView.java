package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.util.BigDecimalUtils;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.AccountCenterDataBean;
import com.torretro.dazhongcx.model.BindBankInfoBean;
import com.torretro.dazhongcx.module.wallet.OnWalletEventListener;

/**
 * Head of the wallet screen: balance, frozen and incoming amounts, the bound bank card, and the
 * withdraw / bill-detail actions, which it hands to its OnWalletEventListener.
 */
public class WalletView extends LinearLayout implements View.OnClickListener {

    private final TextView balanceView;
    private final TextView frozenView;
    private final TextView comingView;
    private final TextView bankView;
    private OnWalletEventListener listener;
    private AccountCenterDataBean accountInfo;

    public WalletView(Context context) {
        this(context, null);
    }

    public WalletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates view_wallet into this layout; the ids below must exist there or the constructor
        // throws.
        inflate(context, R.layout.view_wallet, this);
        balanceView = findViewById(R.id.tv_wallet_balance);
        frozenView = findViewById(R.id.tv_wallet_frozen);
        comingView = findViewById(R.id.tv_wallet_coming);
        bankView = findViewById(R.id.tv_wallet_bank);
        findViewById(R.id.tv_wallet_withdraw).setOnClickListener(this);
        findViewById(R.id.ll_wallet_coming).setOnClickListener(this);
        findViewById(R.id.tv_wallet_detail).setOnClickListener(this);
        bankView.setOnClickListener(this);
    }

    public void setWithDrawListener(OnWalletEventListener listener) {
        this.listener = listener;
    }

    public void setAccountInfo(AccountCenterDataBean accountInfo) {
        this.accountInfo = accountInfo;
        // accountInfo must not be null; its amounts are read without checks.
        balanceView.setText(BigDecimalUtils.formatToTwoDecimals(accountInfo.getBalance()));
        frozenView.setText(getContext().getString(R.string.wallet_frozen_format,
                BigDecimalUtils.formatToTwoDecimals(accountInfo.getFreezeMoney())));
        comingView.setText(BigDecimalUtils.formatToTwoDecimals(accountInfo.getComingAmount()));
        // True only with non-null bank info and a non-empty card number, so number is not null
        // below.
        if (hasBankCard()) {
            BindBankInfoBean bank = accountInfo.getBankAccountInfo();
            String number = bank.getCardNumber();
            bankView.setText(getContext().getString(R.string.wallet_bank_format, bank.getBankName(),
                    number.length() > 4 ? number.substring(number.length() - 4) : number));
        } else {
            // Without a card the bank line asks the user to bind one.
            bankView.setText(R.string.new_go_bind);
        }
    }

    /**
     * Also false before setAccountInfo is first called.
     */
    private boolean hasBankCard() {
        return accountInfo != null && accountInfo.getBankAccountInfo() != null
                && !TextUtils.isEmpty(accountInfo.getBankAccountInfo().getCardNumber());
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until setWithDrawListener is called.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_wallet_withdraw) {
            // with a card the withdrawal screen checks the account; without one, bind a card first
            if (hasBankCard()) {
                listener.onAccountLoaded(accountInfo);
            } else {
                listener.onWithdrawClick();
            }
        } else if (id == R.id.tv_wallet_bank) {
            // The bank line opens the "bank" page when a card is bound; without one it acts like
            // withdraw.
            if (hasBankCard()) {
                listener.onPageLink("bank");
            } else {
                listener.onWithdrawClick();
            }
        } else if (id == R.id.ll_wallet_coming) {
            // The incoming-amount area reports onRechargeClick.
            listener.onRechargeClick();
        } else if (id == R.id.tv_wallet_detail) {
            listener.onDetailClick();
        }
    }
}
