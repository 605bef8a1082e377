/*
 * Handles an incoming order offer through ShowOrderApi: checking a grab result, rejecting the
 * order and submitting a grab request, with each outcome passed to the contract's view. grabOrder
 * branches on the response status. submitGrabOrder wraps its arguments into a request body and
 * reports failure to the view as a null response.
 */
package com.torretro.dazhongcx.module.order.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.GrabOrderEntity;
import com.torretro.dazhongcx.model.GrapResultEntity;
import com.torretro.dazhongcx.model.body.GrabOrderRequestBody;
import com.torretro.dazhongcx.module.order.mvp.contract.NewOrderContract;
import com.torretro.dazhongcx.newApi.ShowOrderApi;

public class NewOrderPresenter extends NewOrderContract.Presenter {

    private ShowOrderApi showOrderApi = new ShowOrderApi();

    private Activity activity;

    public NewOrderPresenter(Activity activity) {
        this.activity = activity;
    }

    public void grabOrder(String phone, String orderId, int dispatchMode) {
        showOrderApi.checkGrabOrderResult(phone, orderId, dispatchMode, new RxJavaSubscribeHelper<GrapResultEntity>(activity, false, false) {
            @Override
            public void onResult(GrapResultEntity grapResultEntity) {
                // A status above zero leads to showGrabSuccess plus a long toast of the response
                // message. Zero or below passes the whole entity and the order id from its data to
                // showGrabResult, so data must be non-null in that case.
                if(grapResultEntity.getResStatus() >0){
                    view.showGrabSuccess();
                    ToastManager.getInstance().showLong(grapResultEntity.getMsg());
                }else {
                    view.showGrabResult(grapResultEntity,grapResultEntity.getData().getOrderId());
                }
            }

            @Override
            protected void onOtherError(ApiException e) {
                // Other errors also end in showGrabSuccess after the base handling, but with no
                // toast.
                super.onOtherError(e);
                view.showGrabSuccess();
            }
        });
    }

    public void cancelOrder(String phone, String orderId, int dispatchMode) {
        showOrderApi.rejectOrder(phone, orderId, dispatchMode, new RxJavaSubscribeHelper<BaseEntity>(activity, false) {
            @Override
            public void onResult(BaseEntity baseEntity) {
                view.showGrabFailure();
            }
        });
    }

    public void submitGrabOrder(String lastOrderId, String orderId, String orderTicket, String pickupTime, String location, int isBook) {
        // The arguments go into the body in the same order as the method's parameters.
        GrabOrderRequestBody grabOrderRequestBody = new GrabOrderRequestBody(lastOrderId, orderId, orderTicket, pickupTime, location, isBook);
        showOrderApi.grabOrder(grabOrderRequestBody, new RxJavaSubscribeHelper<BaseResponse<GrabOrderEntity>>(activity, false) {
            @Override
            public void onResult(BaseResponse<GrabOrderEntity> grabOrder) {
                view.showGrabResponse(grabOrder);
            }

            @Override
            public void onOtherError(ApiException e) {
                view.showGrabResponse(null);
            }
        });
    }
}
