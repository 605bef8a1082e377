/*
 * Sends the driver's work-state requests: going on or off work, a work-setting check, and a check
 * before starting an order. One Retrofit service, made in the constructor, serves all three public
 * methods. Each method wraps its payload in BaseRequestBody, sends it as a JSON POST, and delivers
 * the result to the caller's helper after SubscribeHelper's ioToMain and then handleResponse.
 * toWork and checkWorkSetting take phone and cid from the caller, while checkCanStartOrder reads
 * them from UserInfoManager.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.CheckWorkSettingEntity;
import com.torretro.dazhongcx.model.LenientEntity;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.torretro.dazhongcx.model.body.IsToWorkRequestBody;
import com.ixdevan.module.business.helper.HttpHostHelper;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class HomeApi {

    private Api homeApi;

    public HomeApi() {
        homeApi = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    private interface Api {
        /**
         * 收车
         */
        @POST("dzcx_cz/m/user/order/toWork")
        Flowable<LenientEntity> toWork(@Body RequestBody body);

        /**
         * 拉新的去工作
         */
        @POST("dzcx_cz/m/v1/regist/check_workSeting")
        Flowable<CheckWorkSettingEntity> checkWorkSetting(@Body RequestBody body);


        @POST("dzcx_cz/m/user/order/checkCanStartOrder")
        Flowable<BaseEntity> checkCanStartOrder(@Body RequestBody body);


    }


    /**
     * 收车接口
     */
    public void toWork(String phone, int isToWork, String cid, RxJavaSubscribeHelper subscribeHelper) {
        // The payload is an IsToWorkRequestBody object rather than a JSONObject, and the isToWork
        // int flag is passed through unchanged. The helper is raw-typed, so the compiler does not
        // check that it accepts LenientEntity.
        IsToWorkRequestBody body = new IsToWorkRequestBody(phone, isToWork, cid);

        homeApi.toWork(new BaseRequestBody<>(body).toRequestBody())
                .compose(SubscribeHelper.<LenientEntity>ioToMain())
                .compose(SubscribeHelper.<LenientEntity>handleResponse())
                .subscribe(subscribeHelper);

    }


    //拉新的去工作


    public void checkWorkSetting(String phone, String cid, RxJavaSubscribeHelper subscribeHelper) {
        // This method also takes a raw helper, and its results arrive as CheckWorkSettingEntity.
        JSONObject object = new JSONObject();
        object.put("phone", phone);
        object.put("cid", cid);

        homeApi.checkWorkSetting(new BaseRequestBody<>(object).toRequestBody())
                .compose(SubscribeHelper.<CheckWorkSettingEntity>ioToMain())
                .compose(SubscribeHelper.<CheckWorkSettingEntity>handleResponse())
                .subscribe(subscribeHelper);
    }


    public void checkCanStartOrder(String orderId,RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        // phone and cid are read from UserInfoManager each time the method runs; only orderId
        // comes from the caller.
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("orderId", orderId);
        homeApi.checkCanStartOrder(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribeHelper);
    }
}
