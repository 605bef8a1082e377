/*
 * Sends one order's route measurements to the server. submitDistance packs the order id, two
 * distances and a spend time into a JSONObject and wraps it with BaseRequestBody. It then runs the
 * same ioToMain and handleResponse chain as the sibling API classes and delivers a BaseEntity to
 * the caller's helper.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.ixdevan.module.business.helper.HttpHostHelper;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class SubmitDistanceApi {
    private Api api;
    public SubmitDistanceApi() {
        this.api = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }
    /**
     * No unit is set or converted here: the two doubles and the long are put as given, so callers
     * must already use the units the endpoint expects. The request fires only when subscribe is
     * called.
     */
    public void submitDistance(String orderId, double directionDistance, double straightDistance, long directionSpendTime, RxJavaSubscribeHelper<BaseEntity> subscribeHelper){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("directionDistance", directionDistance);
        jsonObject.put("straightDistance", straightDistance);
        jsonObject.put("directionSpendTime", directionSpendTime);
        api.submitDistance(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }
    private interface Api{
        /**
         * This path sits under m/v1, unlike most paths in the sibling API classes.
         */
        @POST("dzcx_cz/m/v1/user/order/submitDistance")
        Flowable<BaseEntity> submitDistance(@Body RequestBody requestBody);
    }
}
