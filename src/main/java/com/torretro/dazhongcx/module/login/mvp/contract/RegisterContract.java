/*
 * Pairs the first registration screen's view, which shows returned register data, messages and the
 * sent verification code, with its abstract presenter base.
 */
package com.torretro.dazhongcx.module.login.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.RegisterDataBean;

public interface RegisterContract {
    interface View extends BaseView {
        void showRegisterData(RegisterDataBean register);

        void showMessage(String msg);

        void onAuthCodeSent();
    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
