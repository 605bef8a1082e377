/*
 * Declares the personal screen's view callbacks, one taking a HomeEntity on success and one for
 * failure; the presenter contract adds no abstract method.
 */
package com.torretro.dazhongcx.module.user.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.HomeEntity;

public interface PersonalContract {
    interface View extends BaseView{
        /**
         * Called when the home request fails.
         */
        void onLoadFailed();

        void showHomeInfo(HomeEntity homeInfo);
    }

    abstract class Presenter extends BasePresenter<View>{

    }
}
