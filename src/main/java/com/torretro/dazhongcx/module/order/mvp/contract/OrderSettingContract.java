/*
 * Declares the order settings view and presenter pair. The presenter loads the settings through
 * getOrderSettings. The view has callbacks to show and hide a loading state, display the settings
 * and the route info, report save success or failure, and report a load error.
 */
package com.torretro.dazhongcx.module.order.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.OrderSettingInfoBean;
import com.torretro.dazhongcx.model.RouteInfoDataBean;

public interface OrderSettingContract {

    interface View extends BaseView{
        void showSettingsLoading();
        void showOrderSettings(OrderSettingInfoBean settings);
        void showRouteInfo(RouteInfoDataBean response);
        void showSaveSuccess();
        void showSaveFailure();
        void hideSettingsLoading();
        void showLoadError();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getOrderSettings();
    }
}
