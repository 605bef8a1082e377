/*
 * Wraps four POST endpoints for the pending-order screen: loading pending info, checking a grab
 * result, rejecting an order and grabbing one. Each public method turns its input into a body with
 * BaseRequestBody.toRequestBody and calls the matching method on the Retrofit service in api. The
 * resulting Flowable is passed through SubscribeHelper.ioToMain and then handleResponse, and the
 * caller's helper is subscribed to it, so results reach the caller only through that helper. The
 * methods share only the api field and need no call order.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.GetPendingInfoEntity;
import com.torretro.dazhongcx.model.GrabOrderEntity;
import com.torretro.dazhongcx.model.GrapResultEntity;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.torretro.dazhongcx.model.body.GrabOrderRequestBody;
import com.torretro.dazhongcx.model.body.ShowOrderRequestBody;
import com.ixdevan.module.business.helper.HttpHostHelper;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 订单展示及抢单相关接口<br/>
 */

public class ShowOrderApi {

    /**
     * Created once per instance in the constructor and reused by every call; nothing in this class
     * reassigns it.
     */
    private Api api;

    public ShowOrderApi() {
        // The server host is read from HttpHostHelper once, when the instance is built, and passed
        // to getService.
        this.api = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    /**
     * 获取抢单页面进来信息
     */
    public void getPendingInfo(ShowOrderRequestBody requestBody, RxJavaSubscribeHelper subscribeHelper) {
        // A Retrofit Flowable sends nothing until subscribe runs at the end of the chain. The
        // helper is taken as a raw type, so the compiler does not check it against
        // GetPendingInfoEntity.
        api.getPendingInfo(new BaseRequestBody<>(requestBody).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 查询抢单结果<br>
     */
    public void checkGrabOrderResult(String carUserPhone, String orderId, int dispatchMode, RxJavaSubscribeHelper subscribeHelper) {
        // The body is built by hand, and the map keeps dispatchMode as an Integer: a value of 1 is
        // stored as the number 1, not the string "1".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("carUserPhone", carUserPhone);
        jsonObject.put("orderId", orderId);
        jsonObject.put("dispatchMode", dispatchMode);
        api.checkGrabOrderResult(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 拒绝订单<br>
     */
    public void rejectOrder(String carUserPhone, String orderId, int dispatchMode, RxJavaSubscribeHelper subscribeHelper) {
        // Same payload shape as checkGrabOrderResult: carUserPhone, orderId and dispatchMode.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("carUserPhone", carUserPhone);
        jsonObject.put("orderId", orderId);
        jsonObject.put("dispatchMode", dispatchMode);
        api.rejectOrder(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 抢单
     */
    public void grabOrder(GrabOrderRequestBody requestBody, RxJavaSubscribeHelper subscribeHelper) {
        // Unlike the hand-built JSON bodies above, the caller supplies a typed
        // GrabOrderRequestBody, and the reply is wrapped as BaseResponse<GrabOrderEntity>.
        api.grabOrder(new BaseRequestBody<>(requestBody).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * Each method posts the whole RequestBody to a path relative to the host given in the
     * constructor.
     */
    private interface Api {

        @POST("dzcx_cz/m/user/order/getPendingInfo")
        Flowable<GetPendingInfoEntity> getPendingInfo(@Body RequestBody requestBody);

        @POST("dzcx_cz/m/user/order/checkedGrapOrderResult")
        Flowable<GrapResultEntity> checkGrabOrderResult(@Body RequestBody requestBody);

        @POST("dzcx_cz/m/user/order/reject")
        Flowable<BaseEntity> rejectOrder(@Body RequestBody requestBody);

        @POST("dzcx_cz/m/user/order/grab")
        Flowable<BaseResponse<GrabOrderEntity>> grabOrder(@Body RequestBody requestBody);

    }

}
