/*
 * Declares the navigation screen's view and presenter pair. The view receives the order detail
 * with its service status, the remaining time and distance, status changes with source and voice
 * message, trip-end data, and a signal that navigation is done. The presenter adds setEndTour,
 * which takes an order id.
 */
package com.torretro.dazhongcx.module.order.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.OrderDetailEntity;
import com.torretro.dazhongcx.model.TourEndDataBean;

public interface NavigationContract {

    interface View extends BaseView{
        void showOrderDetail(String serviceStatus,OrderDetailEntity detail);
        void showRemainingTimeAndDistance(Double second, Double meter);
        void showOrderStatus(int status, int source, String voiceMsg);
        void showTourEnd(TourEndDataBean tourEndData);
        void onNavigationDone();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void setEndTour(String orderId);
    }
}
