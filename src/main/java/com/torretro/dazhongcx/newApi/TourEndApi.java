/*
 * Submits a manually entered fixed fare when the trip ends. submitInitFare builds a JSON body from
 * the order id, the fee and the current user id, then posts it through the shared Retrofit chain.
 * It reports the BaseEntity result to the caller's helper.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.ixdevan.module.business.helper.HttpHostHelper;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 一口价下车接口
 */

public class TourEndApi {

    private Api api;

    public TourEndApi() {
        this.api = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    /**
     * 下车，提交一口价
     */
    public void submitInitFare(String orderId, double manualInitFee, RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("manualInitFee", manualInitFee);
        // The user id is not a parameter. It is read from UserInfoManager at call time, so the
        // request carries whatever that manager holds when the method runs.
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        api.submitInitFare(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }


    private interface Api {

        /**
         * Posts the body to the czInitFare path relative to the server host.
         */
        @POST("dzcx_cz/m/user/order/czInitFare")
        Flowable<BaseEntity> submitInitFare(@Body RequestBody requestBody);

    }

}
