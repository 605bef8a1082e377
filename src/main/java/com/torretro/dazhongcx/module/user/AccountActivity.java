/*
 * Shows the user's account screen: a balance line that includes the bonus, the bound bank card or
 * a prompt to bind one, an optional Alipay row, and a withdraw button whose enabled state follows
 * the loaded data. initValues draws a zero balance and attaches an AccountInfoPresenter, and each
 * onResume asks it for account info. The presenter answers through showAccountInfo, which stores
 * the bean in accountData and then redraws the balance, click listeners, Alipay row and bank row
 * in that order; showLoadError closes the screen instead. Clicks on the page and in the bank
 * dialog all go to onClick, which routes by view id to the detail, tip page, bind, unbind, Alipay
 * and withdraw screens, or opens a bottom dialog offering change or unbind for a bound card.
 */
package com.torretro.dazhongcx.module.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.AccountCenterDataBean;
import com.torretro.dazhongcx.model.BindBankInfoBean;
import com.torretro.dazhongcx.module.common.BaseBlueTopActivity;
import com.torretro.dazhongcx.module.common.WhiteWebActivity;
import com.torretro.dazhongcx.module.pay.BindBankCardActivity;
import com.torretro.dazhongcx.module.pay.UnBindAliPayActivity;
import com.torretro.dazhongcx.module.pay.UnbindBankCardActivity;
import com.torretro.dazhongcx.module.pay.WithDrawActivity;
import com.torretro.dazhongcx.module.user.mvp.contract.AccountContract;
import com.torretro.dazhongcx.module.user.mvp.presenter.AccountInfoPresenter;
import com.torretro.dazhongcx.module.user.widget.AbsoluteSizeColorSpan;
import com.torretro.dazhongcx.utils.DataUtils;
import com.torretro.dazhongcx.utils.ViewHelper;
import com.torretro.dazhongcx.widget.ShadowButton;

/**
 * 我的账户界面
 */
public class AccountActivity extends BaseBlueTopActivity implements View.OnClickListener, AccountContract.View {

    /**
     * Holds balance and bonus as one spanned string; clicking it opens the detail screen, the same
     * as tv_rest.
     */
    private TextView balanceView;

    /**
     * Enabled only by refreshBankInfo, when a card is bound, the balance is positive, withdrawal
     * is allowed and there is no note for today; every other case disables it.
     */
    private ShadowButton withdrawButton;

    //未绑定时右侧显示去绑定
    private TextView bankOperationView;
    //未绑定时银行图标为银行，未绑定时显示银行
    private TextView bankView;

    /**
     * Created lazily by the first showBankDialog, reused afterwards, and dismissed in onDestroy.
     */
    private Dialog bankDialog;

    /**
     * Latest bean from the presenter; null until the first showAccountInfo, which is why the
     * onClick branches check it before use.
     */
    private AccountCenterDataBean accountData;

    /**
     * Loaded in initViews; getBankIconRes searches it for a card's bank number and uses the
     * matching index into bankIcons.
     */
    private String[] supportBankNumbers;

    // 与 new_support_bank_number 中的银行编号按下标一一对应
    private int[] bankIcons = new int[]{
            com.amap.api.navi.R.drawable.amap_navi_landfront_ee,
            com.amap.api.navi.R.drawable.amap_navi_landfront_f5,
            com.amap.api.navi.R.drawable.amap_navi_landfront_h3,
            com.amap.api.navi.R.drawable.amap_navi_landfront_jj,
            com.amap.api.navi.R.drawable.amap_navi_landfront_g3,
            com.amap.api.navi.R.drawable.amap_navi_landfront_ll,
            com.amap.api.navi.R.drawable.amap_navi_landfront_i3,
            com.amap.api.navi.R.drawable.amap_navi_landfront_j1,
            com.amap.api.navi.R.drawable.amap_navi_landfront_gg,
            com.amap.api.navi.R.drawable.amap_navi_landfront_hh,
            com.amap.api.navi.R.drawable.amap_navi_landfront_f1,
    };

    /**
     * Created in initValues and asked for fresh data on every onResume; detached in onDestroy.
     */
    private AccountInfoPresenter presenter;

    /**
     * With addFlags true, CLEAR_TOP brings an existing AccountActivity in the task to the front
     * and closes the activities above it, and NEW_TASK allows a context that is not an activity to
     * start it; AccountDetailActivity passes true on back when it was opened with its add flag.
     */
    public static void start(Context context, boolean addFlags) {
        Intent intent = new Intent(context, AccountActivity.class);
        if (addFlags) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Formats both amounts into one string, then enlarges only the first character and shrinks the
     * text from the bonus phrase to the end. The phrase is located with indexOf in the formatted
     * text, so the format string must contain new_account_info_include_bonus word for word.
     */
    private void showBalance(double balance, double bonus) {
        String balanceText = String.format(getString(R.string.new_account_info_format), DataUtils.formatMoney(balance), DataUtils.formatMoney(bonus));
        String bonusText = getString(R.string.new_account_info_include_bonus);
        SpannableStringBuilder span = new SpannableStringBuilder(balanceText);
        // Both sizes are dp values converted to pixels, which is the unit the single-argument
        // AbsoluteSizeSpan constructor expects.
        int balanceSpSize = AndroidUtils.dpToPx(28f);
        int leftTextSpSize = AndroidUtils.dpToPx(15f);
        AbsoluteSizeSpan balanceSize = new AbsoluteSizeSpan(balanceSpSize);
        AbsoluteSizeSpan leftTextSize = new AbsoluteSizeSpan(leftTextSpSize);
        int index = balanceText.indexOf(bonusText);
        span.setSpan(balanceSize, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(leftTextSize, index, balanceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        balanceView.setText(span);
    }

    /**
     * Called only once account data has arrived, so these rows do nothing before the first load;
     * later calls replace the listener with the same one.
     */
    private void bindClickListeners() {
        findViewById(R.id.tv_with_draw_info).setOnClickListener(this);
        findViewById(R.id.tv_rest).setOnClickListener(this);
        findViewById(R.id.tv_bank).setOnClickListener(this);
    }

    /**
     * A null or empty account hides the Alipay row and clears its listener; otherwise the account
     * text is shown and the row's clicks go to onClick, which opens the unbind screen.
     */
    private void setAliPayInfo(String aliPay) {
        View vAliPayThirdAccount = findView(R.id.cl_ali_pay);
        if (TextUtils.isEmpty(aliPay)) {
            vAliPayThirdAccount.setVisibility(View.GONE);
            vAliPayThirdAccount.setOnClickListener(null);
        } else {
            TextView vAlipayAccount = findView(R.id.tv_ali_pay);
            vAlipayAccount.setText(aliPay);
            vAliPayThirdAccount.setVisibility(View.VISIBLE);
            vAliPayThirdAccount.setOnClickListener(this);
        }
    }


    /**
     * Two states. With no bound card (null info or an empty card number), withdraw is disabled and
     * the row invites the user to bind a card. With a card, withdraw is enabled only if balance >
     * 0, canWithdrawal == 1 and today's note is empty; for example, a balance of 12.5 with a note
     * for today still leaves it disabled. The withdrawal note panel at the end is handled the same
     * way in both states.
     */
    private void refreshBankInfo() {
        BindBankInfoBean bindBankInfo = accountData.getBankAccountInfo();
        if (bindBankInfo == null || TextUtils.isEmpty(bindBankInfo.getCardNumber())) {
            withdrawButton.setEnabled(false);
            bankOperationView.setText(R.string.new_go_bind);
            bankOperationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.amap.api.navi.R.drawable.amap_navi_lane_shape_bg_left, 0);
            bankView.setText(R.string.new_bank);
            Resources resources = getResources();
            // The icon shown when no card is bound gets an 8dp gap; setBankCardInfo sets the gap
            // to 0 when it finds a matching bank icon.
            bankView.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.dp_8));
            bankView.setCompoundDrawablesWithIntrinsicBounds(com.amap.api.navi.R.drawable.amap_navi_landfront_ii, 0, 0, 0);
        } else {
            double balance = accountData.getBalance();
            boolean isCanWithdraw = accountData.getCanWithdrawal() == 1;
            if (Double.compare(balance, 0) > 0 && isCanWithdraw && TextUtils.isEmpty(accountData.getTodayWithdrawalNote())) {
                withdrawButton.setEnabled(true);
            } else {
                withdrawButton.setEnabled(false);
            }
            bankOperationView.setText("");
            bankOperationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.amap.api.navi.R.drawable.amap_navi_lbs_sou15, 0);
            //设置银行信息
            setBankCardInfo(bindBankInfo);
        }
        // The background is made visible first and hidden again only in the branch where the note
        // is empty, together with the text.
        View errorBg = findView(R.id.view_bank_error);
        TextView tvBankError = findView(R.id.tv_bank_error);
        errorBg.setVisibility(View.VISIBLE);
        String withdrawNote = accountData.getWithdrawalNote();
        if (!TextUtils.isEmpty(withdrawNote)) {
            tvBankError.setVisibility(View.VISIBLE);
            tvBankError.setText(withdrawNote);
        } else {
            errorBg.setVisibility(View.GONE);
            tvBankError.setVisibility(View.GONE);
        }
    }

    /**
     * The first line is the bank name, plus the last-number label and the last four digits in
     * parentheses; for example, card 1234567890 ends in 7890. Card numbers of four digits or fewer
     * are shown whole. The brokerage note goes on a second line, in the sp_14 size and the
     * new_default_text_color_60 colour.
     */
    private void setBankCardInfo(BindBankInfoBean bindBankInfo) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(bindBankInfo.getBankName());

        String cardNumber = bindBankInfo.getCardNumber();
        if (!TextUtils.isEmpty(cardNumber)) {
            span.append("(");
            span.append(getString(R.string.new_last_number));
            if (cardNumber.length() > 4) {
                span.append(cardNumber.substring(cardNumber.length() - 4));
            } else {
                span.append(cardNumber);
            }
            span.append(")");
        }
        // start marks where the second line begins, so only the newline and the note get the
        // smaller coloured span.
        int start = span.length();
        span.append("\n");
        span.append(bindBankInfo.getBrokerageNote());

        int textSize = getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14);
        int color = getResources().getColor(R.color.new_default_text_color_60);
        span.setSpan(new AbsoluteSizeColorSpan(textSize, color), start, span.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bankView.setText(span);

        // When no icon matches, the row keeps whatever drawable and padding it had before.
        int iconRes = getBankIconRes(bindBankInfo.getBankNumber());
        if (iconRes > 0) {
            bankView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            bankView.setCompoundDrawablePadding(0);
        }
    }

    /**
     * Linear exact-match search; returns 0, which the caller treats as no icon, when bankNumber is
     * null or not in the list. A match at index i reads bankIcons[i], so the resource array and
     * bankIcons must share the same order.
     */
    private int getBankIconRes(String bankNumber) {
        for (int i = 0; i < supportBankNumbers.length; i++) {
            String code = supportBankNumbers[i];
            if (code.equals(bankNumber)) {
                return bankIcons[i];
            }
        }
        return 0;
    }


    /**
     * Reuses the single dialog; if it is already showing, it is dismissed and shown again rather
     * than a second one being stacked.
     */
    private void showBankDialog() {
        if (bankDialog == null) {
            bankDialog = createBankDialog(this, this);
        }
        if (bankDialog.isShowing()) {
            bankDialog.dismiss();
        }
        bankDialog.show();
    }

    /**
     * Cancel, change and unbind all report to the given listener, here the activity's own onClick;
     * the window is stretched to the screen width and pinned to the bottom.
     */
    private Dialog createBankDialog(Context context, View.OnClickListener listener) {
        Dialog tvDialog = new Dialog(context, R.style.base_dialog);
        View content = View.inflate(context, R.layout.new_dialog_bank_operation, null);
        ViewHelper.findView(content, R.id.tv_cancel).setOnClickListener(listener);
        ViewHelper.findView(content, R.id.tv_change).setOnClickListener(listener);
        ViewHelper.findView(content, R.id.tv_unbind).setOnClickListener(listener);
        tvDialog.setContentView(content);
        Window dialogWindow = tvDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = AndroidUtils.getScreenX();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        return tvDialog;
    }

    /**
     * The null check covers the case where the dialog was never opened.
     */
    private void dismissBankDialog() {
        if (bankDialog != null) {
            bankDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        LogAutoHelper.onActivityResume(this);
        super.onResume();
        // Data is requested on every return to the screen, so changes made in the bind, unbind or
        // withdraw screens appear when the user comes back. presenter has no null check here, so
        // initValues must have run first.
        presenter.getAccountInfo();
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        // Dismissing here stops a dialog that is still showing from outliving the activity's
        // window.
        dismissBankDialog();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.new_activity_account;
    }

    @Override
    public void initViews(View view) {
        balanceView = findView(R.id.tv_money);
        withdrawButton = findView(R.id.tv_pick);
        bankOperationView = findView(R.id.tv_bank_operation);
        bankView = findView(R.id.tv_bank);
        // Must be loaded before the first showAccountInfo, because getBankIconRes iterates it
        // without a null check.
        supportBankNumbers = getResources().getStringArray(R.array.new_support_bank_number);
    }

    @Override
    public void initListeners(View view) {
        super.initListeners(view);
        balanceView.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
    }

    @Override
    public void initValues(View view) {
        super.initValues(view);
        getTopViewManager().setTitle(R.string.new_account_center);
        // Shows zeros until the first load arrives.
        showBalance(0, 0);
        presenter = new AccountInfoPresenter(this);
        presenter.attachView(this);
    }

    @Override
    public void showAccountInfo(AccountCenterDataBean accountData) {
        // Stored first because refreshBankInfo and onClick read the field, not this argument.
        this.accountData = accountData;
        showBalance(this.accountData.getBalance(), this.accountData.getBonus());
        bindClickListeners();
        setAliPayInfo(this.accountData.getAliPay());
        refreshBankInfo();
    }

    @Override
    public void showLoadError() {
        finish();
    }

    @Override
    public void onClick(View view) {
        LogAutoHelper.onClick(view);
        // tv_money and tv_rest share the detail route; the dialog buttons dismiss the dialog
        // before navigating.
        switch (view.getId()) {
            case R.id.tv_money:
            case R.id.tv_rest:
                AccountDetailActivity.start(this, accountData, false);
                break;
            case R.id.tv_cancel:
                dismissBankDialog();
                break;
            case R.id.tv_with_draw_info:
                if (accountData != null && !TextUtils.isEmpty(accountData.getWithdrawalTipsLink())) {
                    WhiteWebActivity.start(this, getString(R.string.new_with_draw_info), accountData.getWithdrawalTipsLink());
                }
                break;
            // With a bound card, the row opens the change/unbind dialog; with none, it goes
            // straight to binding.
            case R.id.tv_bank:
                if (accountData != null && accountData.getBankAccountInfo() != null
                        && !TextUtils.isEmpty(accountData.getBankAccountInfo().getCardNumber())) {
                    showBankDialog();
                } else {
                    BindBankCardActivity.start(this);
                }
                break;
            case R.id.cl_ali_pay:
                if (accountData != null && !TextUtils.isEmpty(accountData.getAliPay())) {
                    UnBindAliPayActivity.start(this, accountData.getAliPay());
                }
                break;
            case R.id.tv_pick:
                WithDrawActivity.startFromAccount(this, accountData);
                break;
            case R.id.tv_unbind://弹出框里的解除绑定
                dismissBankDialog();
                //进入解除绑定
                if (accountData != null && accountData.getBankAccountInfo() != null
                        && !TextUtils.isEmpty(accountData.getBankAccountInfo().getCardNumber())) {
                    // The full card number, not the masked one shown on screen, is passed to the
                    // unbind screen.
                    UnbindBankCardActivity.launch(view.getContext(), accountData.getBankAccountInfo().getCardNumber());
                }
                break;
            case R.id.tv_change://弹出框里的更换
                dismissBankDialog();
                //进入更换银行卡
                BindBankCardActivity.start(view.getContext());
                break;

        }
    }
}
