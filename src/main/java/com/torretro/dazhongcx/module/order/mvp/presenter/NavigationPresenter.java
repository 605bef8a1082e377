/*
 * Drives the navigation screen of an order: each method makes one request through the API objects
 * and passes the result to the contract's view. Order detail is loaded as a chain. The server
 * status is fetched first and kept in the serviceStatus field, then shown together with the
 * detail. Ending a tour also records the server time and the order id in shared preferences before
 * the view is told. The other methods pass pickup, direction and push-tag results straight
 * through, and every response helper gets the Activity given to the constructor.
 */
package com.torretro.dazhongcx.module.order.mvp.presenter;

import android.app.Activity;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.HomeEntity;
import com.torretro.dazhongcx.model.OrderDetailEntity;
import com.torretro.dazhongcx.model.PickCustomerBean;
import com.torretro.dazhongcx.model.TourEndDataBean;
import com.torretro.dazhongcx.model.eventBusEntity.DirectionEntity;
import com.torretro.dazhongcx.module.order.mvp.contract.NavigationContract;
import com.torretro.dazhongcx.newApi.JpushTagApi;
import com.torretro.dazhongcx.newApi.NavigationApi;
import com.torretro.dazhongcx.newApi.OrderApi;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class NavigationPresenter extends NavigationContract.Presenter {

    private OrderApi orderApi = new OrderApi();
    private NavigationApi navigationApi = new NavigationApi();

    private Activity activity;

    /**
     * Written inside the detail chain from the status response and read later in onResult. It is
     * shared between calls of loadOrderDetail, so the value shown is whatever the last status
     * response stored.
     */
    private String serviceStatus;

    public NavigationPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Removes the push tag of this phone and user id; the result is ignored.
     */
    public void cancelJpushTag(String phone, String cid) {
        new JpushTagApi().cancelTag(phone, cid, new RxJavaSubscribeHelper(activity, false) {
            @Override
            public void onResult(Object o) {

            }
        });
    }

    public void loadOrderDetail(String orderId) {
        // The empty string only seeds the chain so that both requests run inside it. The detail
        // request is made only after the status response arrives, and is never made if the status
        // request fails.
        Flowable.just("")
                .flatMap(new Function<String, Flowable<HomeEntity>>() {
                    @Override
                    public Flowable<HomeEntity> apply(String s) throws Exception {
                        return navigationApi.getServerStatus();
                    }
                })
                .flatMap(new Function<HomeEntity, Flowable<OrderDetailEntity>>() {
                    @Override
                    public Flowable<OrderDetailEntity> apply(HomeEntity homeEntity) throws Exception {
                        // The status is saved here because the subscriber below only receives the
                        // order detail, not the HomeEntity.
                        serviceStatus = homeEntity.getServiceStatus();
                        return orderApi.observeAppointOrderDetail(orderId);
                    }
                })
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(new RxJavaSubscribeHelper<OrderDetailEntity>(activity, true) {
                    @Override
                    public void onResult(OrderDetailEntity entity) {
                        view.showOrderDetail(serviceStatus, entity);
                    }

                    @Override
                    protected void onOtherError(ApiException e) {
                        super.onOtherError(e);
                        view.onNavigationDone();
                    }
                });
    }

    @Override
    public void setEndTour(String orderId) {
        navigationApi.endTour(orderId, new RxJavaSubscribeHelper<BaseResponse<TourEndDataBean>> (activity, true) {
            @Override
            public void onResult(BaseResponse<TourEndDataBean> listBaseResponse) {
                 // The server time and the order id are saved under the wait-pay keys before
                 // showTourEnd, so both are already stored when the view reacts to the ended tour.
                 SharePreferencesManager.getInstance().saveString("key_wait_pay_order_time", UserInfoManager.getInstance().getServerTime());
                 SharePreferencesManager.getInstance().saveString("key_wait_pay_order_time_id", orderId);
                view.showTourEnd(listBaseResponse.getData());
            }
        });
    }

    public void loadPickCustomer(String orderId, int type, int serviceStatus) {
        navigationApi.pickCustomer(orderId, type, serviceStatus, new RxJavaSubscribeHelper<PickCustomerBean>(activity, true) {
            @Override
            public void onResult(PickCustomerBean s) {
                // Only the voice message is read from the response; the status and order type
                // given to the view are set here.
                String voiceMsg = s.getVoiceMsg();
                int status = 8;
                int orderType = 0;

                view.showOrderStatus(status, orderType, voiceMsg);
            }
        });
    }

    public void loadDirection(Double lat, Double lng, String orderId) {
         navigationApi.requestDrivingDirection(orderId, lat, lng, new RxJavaSubscribeHelper<DirectionEntity>(activity, false) {
             @Override
             public void onResult(DirectionEntity directionEntity) {
                  // Duration and distance from the direction response are handed to the view in
                  // that order.
                  view.showRemainingTimeAndDistance(directionEntity.getDuration(), directionEntity.getDistance());
             }
         });
    }
}
