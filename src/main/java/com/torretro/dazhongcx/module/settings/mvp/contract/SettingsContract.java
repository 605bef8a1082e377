/*
 * Pairs a settings presenter base bound to a View whose only callback reports a finished logout.
 */
package com.torretro.dazhongcx.module.settings.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;

public interface SettingsContract {
    public abstract class Presenter extends BasePresenter<View> {}
    public interface View extends BaseView {

        void onLogoutSuccess();
    }
}
