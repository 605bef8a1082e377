/*
 * Shows the wallet summary and a short preview of recent bills. On every resume and on pull to
 * refresh, it asks the presenter for account info and bills. showAccountInfo stores the account
 * for later clicks and fills WalletView, and showBills fills BillListFragment with only as many
 * rows as fit the container. Pulling up opens the full income list, and so does the detail event
 * from WalletView. A bottom dialog offers cancel, change-card and unbind actions, which are
 * handled in the single onClick together with the back and withdrawal-rule buttons.
 */
package com.torretro.dazhongcx.module.wallet.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.component.DZRefreshLayout;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.AndroidUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.model.AccountCenterDataBean;
import com.torretro.dazhongcx.model.BillItemBean;
import com.torretro.dazhongcx.model.BillListBean;
import com.torretro.dazhongcx.module.common.WebViewActivity;
import com.torretro.dazhongcx.module.pay.BindBankCardActivity;
import com.torretro.dazhongcx.module.pay.UnbindBankCardActivity;
import com.torretro.dazhongcx.module.pay.WithDrawActivity;
import com.torretro.dazhongcx.module.wallet.OnWalletEventListener;
import com.torretro.dazhongcx.module.wallet.contract.MyWalletContract;
import com.torretro.dazhongcx.module.wallet.presenter.MyWalletPresenter;
import com.torretro.dazhongcx.utils.IntentUtils;
import com.torretro.dazhongcx.utils.ViewHelper;
import com.torretro.dazhongcx.widget.WalletView;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BaseMVPActivity implements View.OnClickListener,
        MyWalletContract.View {

    private WalletView walletView;
    private BillListFragment billListFragment;
    private DZRefreshLayout refreshLayout;
    private View emptyView;
    private View listContainer;
    /**
     * This holds the latest account from showAccountInfo and is null until the first response.
     * onClick checks it before reading the rule link or the card number.
     */
    private AccountCenterDataBean accountInfo;
    /**
     * showBankDialog creates this on first use and reuses it afterwards.
     */
    private Dialog bankDialog;

    // number of bill rows that fit into the list container, recalculated after layout
    private int maxItems = 5;

    /**
     * Routes WalletView events. A loaded account opens withdrawal with that account, and a
     * withdraw click opens card binding. Any page link opens the bank dialog whatever pageName is.
     * Recharge calls IntentUtils.startComingAmount, and detail opens the income list.
     */
    private OnWalletEventListener walletEventListener = new OnWalletEventListener() {
        @Override
        public void onAccountLoaded(AccountCenterDataBean accountInfo) {
            WithDrawActivity.startFromAccount(MyWalletActivity.this, accountInfo);
        }

        @Override
        public void onWithdrawClick() {
            BindBankCardActivity.start(MyWalletActivity.this);
        }

        @Override
        public void onPageLink(String pageName) {
            showBankDialog();
        }

        @Override
        public void onRechargeClick() {
            IntentUtils.startComingAmount(MyWalletActivity.this);
        }

        @Override
        public void onDetailClick() {
            IntentUtils.startIncomeList(MyWalletActivity.this);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return createMyWalletPresenter();
    }

    protected MyWalletContract.Presenter createMyWalletPresenter() {
        return new MyWalletPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        walletView = findViewById(R.id.wv_wallet_view);
        walletView.setWithDrawListener(walletEventListener);
        emptyView = findViewById(R.id.include_empty);
        listContainer = findViewById(R.id.fl_wallet_list);
        billListFragment = new BillListFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_wallet_list, billListFragment)
                .commit();

        initRefresh();
        final FrameLayout frameLayout = findViewById(R.id.fl_wallet_list);
        // Measures the list container once after its first layout. The listener removes itself,
        // then maxItems becomes the height divided by 79dp in pixels, using integer division. For
        // example, 500 px over 158 px (79dp at 2x density) gives 3 rows. Until this runs, the
        // default of 5 applies.
        frameLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int height = frameLayout.getHeight();
                        maxItems = height / AndroidUtils.dpToPx(79.0F);
                    }
                });

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_withdrawal_rule).setOnClickListener(this);
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.rl_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((MyWalletContract.Presenter) presenter).getAccountInfo();
                ((MyWalletContract.Presenter) presenter).loadBills(0, 10, null, null);
            }
        });
        // Load more is enabled but never auto-triggered, so only a deliberate pull up opens the
        // income list.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        // pulling up opens the full income list instead of loading more here
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                IntentUtils.startIncomeList(MyWalletActivity.this);
                // The load-more state ends at once because nothing is loaded on this screen.
                MyWalletActivity.this.refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onResume() {
        LogAutoHelper.onActivityResume(this);
        // Both requests run on every resume, including the first one after onCreate, so the
        // balance and bills are fetched again each time the screen comes back to the front.
        super.onResume();
        ((MyWalletContract.Presenter) presenter).getAccountInfo();
        ((MyWalletContract.Presenter) presenter).loadBills(0, 10, null, null);
    }

    @Override
    public void showAccountInfo(AccountCenterDataBean accountInfo) {
        this.accountInfo = accountInfo;
        // Account responses also end the pull-to-refresh state. A null account keeps WalletView's
        // previous contents.
        refreshLayout.finishRefresh();
        if (accountInfo != null) {
            walletView.setAccountInfo(accountInfo);
        }
    }

    @Override
    public void showBills(BillListBean billListBean) {
        finishRefresh();
        if (billListBean.getBills() == null || billListBean.getBills().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            List<BillItemBean> bills = billListBean.getBills();
            // Only the first maxItems bills are shown. For example, 10 bills with maxItems 3 show
            // 3.
            if (bills.size() > maxItems) {
                billListFragment.setBillList(truncateBills((ArrayList<BillItemBean>) bills));
            } else {
                billListFragment.setBillList((ArrayList<BillItemBean>) billListBean.getBills());
            }
        }
    }

    /**
     * Copies the first maxItems entries. Callers must pass a list longer than maxItems, as
     * showBills does, or get goes out of range.
     */
    private ArrayList<BillItemBean> truncateBills(ArrayList<BillItemBean> bills) {
        ArrayList<BillItemBean> ret = new ArrayList<>();
        for (int i = 0; i < maxItems; i++) {
            ret.add(bills.get(i));
        }
        return ret;
    }

    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void showBankDialog() {
        if (bankDialog == null) {
            bankDialog = createBankDialog(this, this);
        }
        // A repeat call dismisses the same dialog and shows it again, so only that one instance is
        // ever visible.
        if (bankDialog.isShowing()) {
            bankDialog.dismiss();
        }
        bankDialog.show();
    }

    /**
     * Wires the three buttons to clickListener, which is this activity, so taps land in onClick.
     * It also pins the window to the bottom at full screen width.
     */
    private Dialog createBankDialog(Context context, View.OnClickListener clickListener) {
        Dialog dialog = new Dialog(context, R.style.base_dialog);
        View contentView = View.inflate(context, R.layout.new_dialog_bank_operation, null);
        ViewHelper.findView(contentView, R.id.tv_cancel).setOnClickListener(clickListener);
        ViewHelper.findView(contentView, R.id.tv_change).setOnClickListener(clickListener);
        ViewHelper.findView(contentView, R.id.tv_unbind).setOnClickListener(clickListener);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attr = dialogWindow.getAttributes();
        attr.width = AndroidUtils.getScreenX();
        attr.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(attr);
        return dialog;
    }

    private void dismissBankDialog() {
        if (bankDialog != null) {
            bankDialog.dismiss();
        }
    }

    @Override
    public void onRequestError(ApiException exception) {
        // An error from either request only ends the refresh state, and what is already shown
        // stays.
        finishRefresh();
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_withdrawal_rule:
                // The rule page opens only after account info with a non-empty link has loaded.
                // Otherwise the tap does nothing.
                if (accountInfo != null
                        && !TextUtils.isEmpty(accountInfo.getWithdrawalTipsLink())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WithdrawalRule", accountInfo.getWithdrawalTipsLink());
                    bundle.putString("tag", "withdrawalRule");
                    IntentManager.getInstance().startActivityWithBundle(this,
                            WebViewActivity.class, bundle);
                }
                break;
            case R.id.tv_cancel:
                dismissBankDialog();
                break;
            case R.id.tv_unbind:
                // The dialog closes first in every case. The unbind screen opens only when a bank
                // card number is known.
                dismissBankDialog();
                if (accountInfo != null
                        && accountInfo.getBankAccountInfo() != null
                        && !TextUtils.isEmpty(accountInfo.getBankAccountInfo().getCardNumber())) {
                    UnbindBankCardActivity.launch(getContext(),
                            accountInfo.getBankAccountInfo().getCardNumber());
                }
                break;
            case R.id.tv_change:
                // Change card closes the dialog and opens card binding without any account check.
                dismissBankDialog();
                BindBankCardActivity.start(getContext());
                break;
            default:
                break;
        }
    }
}
