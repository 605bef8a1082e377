/*
 * Opens a withdrawal screen for a bound bank card, shows the withdrawable amount fetched through
 * AccountApi, and hands that amount to AuthActivity for the next step. startFromAccount runs a
 * chain of checks on the account data and calls start only when every check passes. start packs
 * the card number, bank name, tip and the bank's getBankNumber value into the intent. initViews
 * binds the views that initValues and the network callback later fill, and the screen closes when
 * AuthActivity returns RESULT_OK for request code 8.
 */
package com.torretro.dazhongcx.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.BigDecimalUtils;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.AccountCenterDataBean;
import com.torretro.dazhongcx.model.BindBankInfoBean;
import com.torretro.dazhongcx.model.WithDrawBalanceBean;
import com.torretro.dazhongcx.module.common.BaseWhiteTopActivity;
import com.torretro.dazhongcx.newApi.AccountApi;
import com.torretro.dazhongcx.utils.BankIconUtils;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.ShadowButton;

/**
 * 钱包提现
 *
 */

public class WithDrawActivity extends BaseWhiteTopActivity implements View.OnClickListener {
    private ShadowButton nextButton;
    private TextView moneyView;
    private String withDrawTip;
    private TextView withDrawTipView;
    /**
     * Withdrawable amount from the server response; it stays 0.0 until that response arrives and
     * is passed on as text by onClick.
     */
    private double amount;
    private ImageView bankIconView;

    /**
     * Checks run in order, and the first failure shows a toast and returns. They catch a missing
     * account, bank info or card number, then any withdrawal note, which shows a fixed rebind
     * message instead of the note. After that come a today note shown as is, a balance of zero or
     * less (so 0.0 is rejected), and a time note.
     */
    public static void startFromAccount(Context context, AccountCenterDataBean accountBean) {
        BindBankInfoBean bankInfoBean = accountBean == null ? null : accountBean.getBankAccountInfo();
        if (bankInfoBean == null || TextUtils.isEmpty(bankInfoBean.getCardNumber())) {
            ToastUtils.getInstance().showResource(R.string.new_please_bind_self_bank_card);
            return;
        }

        if (!TextUtils.isEmpty(accountBean.getWithdrawalNote())) {
            ToastUtils.getInstance().showResource(R.string.new_bank_error_and_rebind);
            return;
        }

        if (!TextUtils.isEmpty(accountBean.getTodayWithdrawalNote())) {
            ToastUtils.getInstance().showText(accountBean.getTodayWithdrawalNote());
            return;
        }

        if (Double.compare(accountBean.getBalance(), 0.0) <= 0) {
            ToastUtils.getInstance().showResource(R.string.new_with_draw_not_enough);
            return;
        }
        if (!TextUtils.isEmpty(accountBean.getWithdrawalTimeNote())) {
            ToastUtils.getInstance().showText(accountBean.getWithdrawalTimeNote());
            return;
        }

        // getCardNumber becomes the masked number on screen, while getBankNumber travels as
        // bankSign under param_bank_number and only selects the icon.
        start(context, bankInfoBean.getCardNumber(), bankInfoBean.getBankName(), bankInfoBean.getBrokerageNote(), bankInfoBean.getBankNumber());
    }

    public static void start(Context context, String bankNumber, String bankName, String withDrawTip,
                             String bankSign) {
        Intent intent = new Intent(context, WithDrawActivity.class);
        intent.putExtra(PARAM_BANK_CARD_NUMBER, bankNumber);
        intent.putExtra("param_bank_name", bankName);
        intent.putExtra("param_bank_number", bankSign);
        intent.putExtra("param_with_draw_tip", withDrawTip);
        context.startActivity(intent);
    }


    @Override
    public void initViews(View rootView) {
        this.moneyView = (TextView) findView(R.id.tv_money);
        this.withDrawTipView = (TextView) findView(R.id.tv_with_draw_tip);
        this.nextButton = (ShadowButton) findView(R.id.tv_next);
        this.bankIconView = (ImageView) findView(R.id.imgv_icon);
    }

    @Override
    public void initListeners(View rootView) {
        super.initListeners(rootView);
        this.nextButton.setOnClickListener(this);
        new AccountApi().getWithdrawableAmount(new RxJavaSubscribeHelper<BaseResponse<WithDrawBalanceBean>>
                (this, true) {
            @Override
            public void onResult(BaseResponse<WithDrawBalanceBean> response) {
                // The button is disabled when the server reports the time as not available or the
                // amount is not positive, for example 0.0; nothing here enables it again.
                amount = response.getData().getWithdrawableAmount();
                if (!response.getData().isTimeAvailable() || amount <= 0) {
                    nextButton.setEnabled(false);
                }
                // The amount is shown with a ¥ prefix after formatting to two decimals.
                moneyView.setText("¥" + BigDecimalUtils.formatToTwoDecimals(amount));
            }
        });
    }

    private static final String PARAM_BANK_CARD_NUMBER = "param_bank_card_number";

    @Override
    public void initValues(View rootView) {
        super.initValues(rootView);
        getTopViewManager().setTitle(R.string.new_with_draw);
        String bankNumber = getIntent().getStringExtra(PARAM_BANK_CARD_NUMBER);
        // A missing or empty card number ends the screen before any view is filled.
        if (TextUtils.isEmpty(bankNumber)) {
            finish();
            return;
        }
        TextView numberView = (TextView) findView(R.id.tv_number);
        // Only numbers longer than eight characters are masked, keeping the first and last four
        // around exactly eight stars, so 6222021234567890 becomes 6222********7890; shorter
        // numbers leave the view as laid out.
        if (bankNumber.length() > 8) {
            numberView.setText(bankNumber.substring(0, 4) + "********" + bankNumber.substring
                    (bankNumber.length() - 4));
        }
        withDrawTip = getIntent().getStringExtra("param_with_draw_tip");
        // withDrawTipView and bankIconView are assigned in initViews, which must have run before
        // this method.
        withDrawTipView.setText(withDrawTip);

        TextView nameView = (TextView) findView(R.id.tv_name);
        String bankName = getIntent().getStringExtra("param_bank_name");
        String nameString = "";
        // Names longer than four characters keep only their last four, so a six-character name
        // shows its final four; a null or shorter name is used as it is.
        if (bankName != null && bankName.length() > 4) {
            nameString = bankName.substring(bankName.length() - 4);
        }else {
            nameString=bankName;
        }
        String bankNumber1 = getIntent().getStringExtra("param_bank_number");
        bankIconView.setImageResource(BankIconUtils.getBankIconRes(bankNumber1));
        nameView.setText(nameString);
    }

    @Override
    public int getContentView() {
        return R.layout.new_activity_with_draw;
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        if (v.getId() == R.id.tv_next) {
            // Request code 8 here must match the check in onActivityResult.
            AuthActivity.start(this, String.valueOf(amount), 8);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 8) {
            finish();
        }
    }
}
