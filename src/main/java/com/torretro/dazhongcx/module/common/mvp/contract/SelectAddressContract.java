/*
 * Pairs a view that receives saved route info or a failure with an empty presenter base, which
 * SelectAddressPresenter extends with saveRouteSetting.
 */
package com.torretro.dazhongcx.module.common.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.RouteInfoDataBean;

public interface SelectAddressContract {

    interface View extends BaseView {
        void showRouteInfo(RouteInfoDataBean routeInfoDataBean);

        void onLoadFailed();
    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
