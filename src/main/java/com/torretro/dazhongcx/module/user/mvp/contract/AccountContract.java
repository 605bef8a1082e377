/*
 * Defines the account screen's MVP pairing: the presenter's getAccountInfo fetches data and
 * reports back through either showAccountInfo or showLoadError.
 */
package com.torretro.dazhongcx.module.user.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.AccountCenterDataBean;

public interface AccountContract {
    interface View extends BaseView {

        void showAccountInfo(AccountCenterDataBean data);

        void showLoadError();
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void getAccountInfo();
    }
}
