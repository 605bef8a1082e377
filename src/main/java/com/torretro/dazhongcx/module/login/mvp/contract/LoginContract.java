/*
 * Pairs a login view that can show a text message with an abstract presenter base bound to that
 * view type.
 */
package com.torretro.dazhongcx.module.login.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;

public interface LoginContract {
    interface View extends BaseView {
        void showMessage(String msg);
    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
