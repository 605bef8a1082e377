/*
 * Shows the balance and frozen amounts above a pager of detail types, plus a withdraw entry when a
 * card is bound and the balance is positive. The bean arrives either as the parcelable intent
 * extra set by start or, when that extra is absent, from an AccountInfoPresenter queried once in
 * initValues; both paths end in bindAccountData. The add flag from the intent decides whether back
 * returns through a relaunched AccountActivity.
 */
package com.torretro.dazhongcx.module.user;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.AccountCenterDataBean;
import com.torretro.dazhongcx.module.common.BaseBlueTopActivity;
import com.torretro.dazhongcx.module.pay.WithDrawActivity;
import com.torretro.dazhongcx.module.user.adapter.AccountDetailTypeAdapter;
import com.torretro.dazhongcx.module.user.mvp.contract.AccountContract;
import com.torretro.dazhongcx.module.user.mvp.presenter.AccountInfoPresenter;
import com.torretro.dazhongcx.module.user.widget.GradientView;

/**
 * 余额详情界面
 */

public class AccountDetailActivity extends BaseBlueTopActivity implements AccountContract.View {

    private GradientView gradientView;
    private ViewPager viewPager;

    private AccountInfoPresenter presenter;

    /**
     * Read from the intent in initValues; when true, back relaunches AccountActivity with its
     * clear-top flags and finishes this screen.
     */
    private boolean addFlag = false;

    /**
     * A null bean makes the screen load the data itself through the presenter.
     */
    public static void start(Context context, AccountCenterDataBean bean, boolean addFlag) {
        Intent intent = new Intent(context, AccountDetailActivity.class);
        intent.putExtra("param_account_detail_info", bean);
        intent.putExtra("param_add_flag", addFlag);
        context.startActivity(intent);
    }

    /**
     * The raw double goes into the format, then the first four characters get the sp_15 pixel
     * size, so the formatted text must be at least four characters long.
     */
    private SpannableStringBuilder createBalanceText(double balance, int formatId) {
        String text = String.format(getString(formatId), balance);
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        AbsoluteSizeSpan amountSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_15));
        span.setSpan(amountSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Runs on every presenter callback and sets a new pager adapter each time. Withdraw is shown
     * for a positive balance with a bound card and hidden for a zero or negative balance; a
     * positive balance with no card leaves its visibility as the layout declared it.
     */
    private void bindAccountData(final AccountCenterDataBean bean) {
        gradientView.setBalanceText(createBalanceText(bean.getBalance(), R.string.new_account_detail_balance));
        gradientView.setFrozenText(createBalanceText(bean.getFreezeMoney(), R.string.new_account_detail_frozen));
        gradientView.setViewPager(viewPager);
        viewPager.setAdapter(new AccountDetailTypeAdapter(getSupportFragmentManager()));
        if (Double.compare(bean.getBalance(), 0) > 0) {
            if (bean.getBankAccountInfo() != null && !TextUtils.isEmpty(bean.getBankAccountInfo().getCardNumber())) {
                View viewWithDraw = findView(R.id.tv_with_draw);
                viewWithDraw.setVisibility(View.VISIBLE);
                viewWithDraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogAutoHelper.onClick(v);
                        // Hands the bean captured at bind time to the withdraw screen.
                        WithDrawActivity.startFromAccount(v.getContext(), bean);
                    }
                });
            }
        } else {
            findView(R.id.tv_with_draw).setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.new_activity_account_detail;
    }

    @Override
    public void initViews(View view) {
        gradientView = findView(R.id.gv_type);
        viewPager = findView(R.id.viewPager);
    }

    @Override
    public void initListeners(View view) {
        super.initListeners(view);
    }

    @Override
    public void initValues(View view) {
        super.initValues(view);
        getTopViewManager().setTitle(R.string.new_account_detail);
        // Defaults to false for launches that lack the extra.
        addFlag = getIntent().getBooleanExtra("param_add_flag", false);
        AccountCenterDataBean accountData = getIntent().getParcelableExtra("param_account_detail_info");
        if (accountData != null) {
            bindAccountData(accountData);
        } else {
            // The presenter exists only on this path, which is why onDestroy checks it for null.
            presenter = new AccountInfoPresenter(this);
            presenter.attachView(this);
            presenter.getAccountInfo();
        }
    }

    @Override
    public void showAccountInfo(AccountCenterDataBean accountData) {
        bindAccountData(accountData);
    }

    @Override
    public void showLoadError() {
        finish();
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onBackPressed() {
        // Relaunching with clear-top returns to an AccountActivity already in the task when there
        // is one; without the flag, back behaves normally.
        if (addFlag) {
            AccountActivity.start(this, true);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
