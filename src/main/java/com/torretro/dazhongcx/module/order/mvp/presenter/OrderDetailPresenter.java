/*
 * Loads one order's detail through OrderApi and passes it to the view, or reports to the view that
 * the load failed.
 */
package com.torretro.dazhongcx.module.order.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.OrderDetailEntity;
import com.torretro.dazhongcx.module.order.mvp.contract.OrderDetailContract;
import com.torretro.dazhongcx.newApi.OrderApi;

public class OrderDetailPresenter extends OrderDetailContract.Presenter {

    private OrderApi orderApi = new OrderApi();

    private Activity activity;

    public OrderDetailPresenter(Activity activity) {
        this.activity = activity;
    }

    public void loadOrderDetail(String orderId) {
        orderApi.getAppointOrderDetail(orderId, new RxJavaSubscribeHelper<OrderDetailEntity>(activity, true) {
            @Override
            public void onResult(OrderDetailEntity entity) {
                // The view is checked before each use, so a response that arrives while view is
                // null is dropped rather than dereferenced.
                if (null != view) {
                    view.showOrderDetail(entity);
                }
            }

            @Override
            protected void onOtherError(ApiException e) {
                // The base error handling runs first, then the view check below.
                super.onOtherError(e);
                if (null != view) {
                    // On failure the view is told the load failed.
                    view.onLoadFailed();
                }
            }
        });
    }
}
