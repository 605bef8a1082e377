/*
 * Issues the driver's trip and navigation requests: ending a trip, arriving at the pickup point,
 * loading the home index and fetching a driving route. Each method fills a fastjson JSONObject,
 * wraps it in BaseRequestBody, converts it to a RequestBody and calls one endpoint of the private
 * Api proxy. Three methods subscribe the caller's RxJavaSubscribeHelper after ioToMain and
 * handleResponse. getServerStatus instead hands back the bare Flowable. The phone and cid fields
 * come from the UserInfoManager singleton at the moment a method is called.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.HomeEntity;
import com.torretro.dazhongcx.model.PickCustomerBean;
import com.torretro.dazhongcx.model.TourEndDataBean;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.torretro.dazhongcx.model.eventBusEntity.DirectionEntity;
import com.ixdevan.module.business.helper.HttpHostHelper;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class NavigationApi {

    private Api api;

    public NavigationApi() {
        // The server host is read once here, and every request from this instance goes to that
        // host.
        api = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    private interface Api {
        @POST(value = "dzcx_cz/m/user/order/czEndStroke")
        Flowable<BaseResponse<TourEndDataBean>> endStroke(@Body RequestBody body);

        @POST(value = "dzcx_cz/m/user/order/to_pick_customer")
        Flowable<PickCustomerBean> toPickCustomer(@Body RequestBody body);

        @POST(value = "dzcx_cz/m/czapp/index")
        Flowable<HomeEntity> getHomeIndex(@Body RequestBody body);

        @POST(value = "dzcx_cz/m/user/order/directionDriving")
        Flowable<DirectionEntity> directionDriving(@Body RequestBody body);

    }

    /**
     * 结束行程
     *
     * @param orderId 订单id
     */
    public void endTour(String orderId, RxJavaSubscribeHelper<BaseResponse<TourEndDataBean>> subscribe) {
        JSONObject requestJson = new JSONObject();
        // Only the order id is sent; no phone or cid is added, unlike requestDrivingDirection.
        requestJson.put("orderId", orderId);
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(requestJson);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.endStroke(body)
                .compose(SubscribeHelper.<BaseResponse<TourEndDataBean>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<TourEndDataBean>>handleResponse())
                .subscribe(subscribe);
    }

    /**
     * 到达接客点
     *
     * @param orderId      订单id
     * @param arriveType   到达方式
     * @param businessType 业务类型
     */
    public void pickCustomer(String orderId, int arriveType, int businessType,
                             RxJavaSubscribeHelper<PickCustomerBean> subscribe) {
        JSONObject object = new JSONObject();
        object.put("orderId", orderId);
        // arriveType and businessType are forwarded as the ints given, with no range check here.
        object.put("arriveType", arriveType);
        object.put("businessType", businessType);
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.toPickCustomer(body)
                .compose(SubscribeHelper.<PickCustomerBean>ioToMain())
                .compose(SubscribeHelper.<PickCustomerBean>handleResponse())
                .subscribe(subscribe);
    }

    /**
     * Returns the request unsubscribed and without ioToMain or handleResponse, so with Retrofit's
     * RxJava adapter no HTTP call happens until the caller subscribes, and the caller picks the
     * threading and error handling. Phone and cid are read when this method runs, so a Flowable
     * kept and subscribed later still carries those earlier values.
     */
    public Flowable<HomeEntity> getServerStatus() {
        JSONObject object = new JSONObject();
        object.put("phone", UserInfoManager.getInstance().getUserPhone());
        object.put("cid", UserInfoManager.getInstance().getUserId());

        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        return api.getHomeIndex(body);
    }

    /**
     * 司机端获取驾车路线
     */
    public void requestDrivingDirection(final String orderId,
                                        double latitude, double longitude,
                                        final RxJavaSubscribeHelper<DirectionEntity> helper) {
        JSONObject object = new JSONObject();
        object.put("orderId", orderId);
        object.put("cid", UserInfoManager.getInstance().getUserId());
        // Latitude and longitude go out as raw doubles; nothing here checks their range.
        object.put("latitude", latitude);
        object.put("longitude", longitude);
        object.put("phone", UserInfoManager.getInstance().getUserPhone());
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.directionDriving(body)
                .compose(SubscribeHelper.<DirectionEntity>ioToMain())
                .compose(SubscribeHelper.<DirectionEntity>handleResponse())
                .subscribe(helper);
    }
}
