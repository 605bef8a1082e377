/*
 * Pairs a view told whether an unbind succeeded or failed with an abstract presenter whose
 * subclasses must implement getCode.
 */
package com.torretro.dazhongcx.module.pay.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;

/**
 * 支付宝解绑
 *
 */

public interface UnBindAliPayContract {
    interface View extends BaseView {
        void onUnbindSuccess();

        void onUnbindError();
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public abstract void getCode();
    }
}
