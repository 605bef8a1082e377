/*
 * Pairs a view that learns whether binding a bank card succeeded, or failed with a message, with
 * an abstract presenter that adds nothing to BasePresenter.
 */
package com.torretro.dazhongcx.module.pay.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;

/**
 * 银行卡绑定
 *
 */

public interface BindBankContract {
    interface View extends BaseView {
        public void onBindSuccess();
        public void onBindError(String message);
    }

    public static abstract class Presenter extends BasePresenter<View> {
    }
}
