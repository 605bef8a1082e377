/*
 * Wallet-screen contract: the presenter fetches account data and pages of bills, and reports
 * results, errors and refresh completion back to the view.
 */
package com.torretro.dazhongcx.module.wallet.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.model.AccountCenterDataBean;
import com.torretro.dazhongcx.model.BillListBean;

public interface MyWalletContract {

    interface View extends BaseView {

        void showAccountInfo(AccountCenterDataBean info);

        void showBills(BillListBean billListBean);

        void onRequestError(ApiException exception);

        void onRefreshDone();

    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getAccountInfo();

        /**
         * Offset and limit page the bills; year and month are boxed, so they may be null.
         */
        public abstract void loadBills(int offset, int limit, Integer year, Integer month);

    }
}
