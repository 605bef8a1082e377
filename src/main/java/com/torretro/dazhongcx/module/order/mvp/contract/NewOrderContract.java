/*
 * Declares the view and presenter pair for grabbing a new order. The view is given the raw grab
 * response, the grab result for an order id, and plain success or failure. The presenter adds
 * nothing to BasePresenter.
 */
package com.torretro.dazhongcx.module.order.mvp.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.model.GrabOrderEntity;
import com.torretro.dazhongcx.model.GrapResultEntity;

public interface NewOrderContract {

    interface View extends BaseView{
        void showGrabResponse(BaseResponse<GrabOrderEntity> response);
        void showGrabResult(GrapResultEntity grabResult, String orderId);
        void showGrabSuccess();
        void showGrabFailure();
    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
