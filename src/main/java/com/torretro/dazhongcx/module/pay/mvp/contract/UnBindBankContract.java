/*
 * Pairs a view told whether a bank card unbind succeeded or failed with an abstract presenter that
 * adds no methods of its own.
 */
package com.torretro.dazhongcx.module.pay.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;

/**
 * 解绑银行卡
 *
 */

public interface UnBindBankContract {
    interface View extends BaseView {
        public void onUnbindSuccess();

        public void onUnbindError();
    }

    public static abstract class Presenter extends BasePresenter<View> {
    }
}
