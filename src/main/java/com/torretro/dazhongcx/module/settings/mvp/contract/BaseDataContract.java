/*
 * Pairs a presenter base bound to a View with the two callbacks a system-data screen receives: the
 * loaded data or an error.
 */
package com.torretro.dazhongcx.module.settings.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.SysDataBean;

public interface BaseDataContract {
    public abstract static class Presenter extends BasePresenter<View> {}
    public interface View extends BaseView {

        void showError();

        void showSysData(SysDataBean sysData);
    }
}
