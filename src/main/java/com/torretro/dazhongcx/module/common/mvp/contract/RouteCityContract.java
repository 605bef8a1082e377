/*
 * Pairs a view that receives the route city list or a load failure with a presenter base. The base
 * requires getRouteCity, and RouteCityPresenter implements it.
 */
package com.torretro.dazhongcx.module.common.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.SelectCityListBean;

public interface RouteCityContract {
    interface View extends BaseView {
        void showRouteCities(SelectCityListBean data);

        void onLoadFailed();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Takes no arguments, so the implementation decides on its own what to request.
         */
        public abstract void getRouteCity();
    }
}
