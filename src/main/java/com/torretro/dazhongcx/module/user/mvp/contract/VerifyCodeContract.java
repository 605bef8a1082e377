/*
 * Declares the verification view callbacks, one for a sent code and one for a successful verify,
 * with an empty presenter contract.
 */
package com.torretro.dazhongcx.module.user.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;

public interface VerifyCodeContract {
    interface View extends BaseView{
        void onVerifySuccess();

        void showCodeSent();
    }

    abstract class Presenter extends BasePresenter<View>{

    }
}
