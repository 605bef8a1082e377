/*
 * Pairs a view told of withdrawal success, error and finish with an abstract presenter whose
 * subclasses must implement getCode.
 */
package com.torretro.dazhongcx.module.pay.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;

/**
 * 提现
 *
 */

public interface WithdrawalContract {
    interface View extends BaseView {
        void onWithdrawSuccess();

        void onWithdrawError();

        void onWithdrawFinished();
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public abstract void getCode();
    }
}
