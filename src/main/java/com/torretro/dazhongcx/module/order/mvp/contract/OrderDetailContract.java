/*
 * Declares the order detail view and presenter pair: the view either shows a loaded
 * OrderDetailEntity or is told that loading failed, and the presenter adds nothing to
 * BasePresenter.
 */
package com.torretro.dazhongcx.module.order.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.model.OrderDetailEntity;

public interface OrderDetailContract {

    interface View extends BaseView
    {
        void showOrderDetail(OrderDetailEntity detail);

        void onLoadFailed();
    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
