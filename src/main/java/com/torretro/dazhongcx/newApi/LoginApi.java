/*
 * Handles login, automatic login, logout and the splash advertisement request. Every method uses
 * one Retrofit service built in the constructor. The void methods build a body, send it, and
 * deliver the result to the caller's helper through SubscribeHelper's ioToMain and then
 * handleResponse. Logout is split in two: createLogoutFlowable only prepares the request, and
 * logout adds the same pipeline and subscribes. This leaves the raw Flowable open to callers that
 * build their own chain.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.DZCXSDK;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.ixdevan.util.DeviceUtils;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.LoginBean;
import com.torretro.dazhongcx.model.SplashEntity;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.torretro.dazhongcx.model.body.LoginRequestBody;
import com.ixdevan.module.business.helper.HttpHostHelper;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class LoginApi {


    private Api loginApi;

    public LoginApi() {
        loginApi = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    private interface Api {
        /**
         * 登录
         */
        @POST("dzcx_cz/nm/V4/regist/czLogon4")
        Flowable<LoginBean> logon(@Body RequestBody body);

        /**
         * 自动登录
         */
        @POST("dzcx_cz/nm/V4/regist/cz_Logon4_auto")
        Flowable<LoginBean> autoLogon(@Body RequestBody body);

        /**
         * 注销
         */
        @POST("dzcx_cz/m/regist/logout")
        Flowable<BaseEntity> logout(@Body RequestBody body);


        /**
         * 获取闪屏页广告
         */
        @POST("dzcx_cz/nm/sys/Advertisement/getAdvertisementInfo")
        Flowable<SplashEntity> getAdvertisementInfo(@Body RequestBody body);

    }


    /**
     * 登录接口
     */
    public void login(LoginRequestBody loginRequestBody, RxJavaSubscribeHelper<LoginBean> subscribeHelper) {
        // The caller builds the whole LoginRequestBody, and this method adds nothing to it.
        loginApi.logon(new BaseRequestBody<>(loginRequestBody).toRequestBody())
                .compose(SubscribeHelper.<LoginBean>ioToMain())
                .compose(SubscribeHelper.<LoginBean>handleResponse())
                .subscribe(subscribeHelper);

    }

    /**
     * 自动登录
     */
    public void autoLogin(RxJavaSubscribeHelper<LoginBean> subscribeHelper){
        JSONObject jSONObject = new JSONObject();

        // Auto login sends the stored phone plus device identifiers from DeviceUtils and DZCXSDK,
        // read when the method is called. No password is included.
        jSONObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        jSONObject.put("imei", DeviceUtils.getDeviceId());
        jSONObject.put("jpushId", "");
        jSONObject.put("deviceId", DZCXSDK.getAliPushDeviceId());
        loginApi.autoLogon(new BaseRequestBody<>(jSONObject).toRequestBody())
                .compose(SubscribeHelper.<LoginBean>ioToMain())
                .compose(SubscribeHelper.<LoginBean>handleResponse())
                .subscribe(subscribeHelper);

    }


    /**
     * The body is built when this method is called, using the user stored at that moment, but
     * Retrofit sends nothing until the returned Flowable is subscribed. No threading or response
     * handling is attached.
     */
    public Flowable<BaseEntity> createLogoutFlowable() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        jsonObject.put("businessType",0);
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        return loginApi.logout(new BaseRequestBody<>(jsonObject).toRequestBody());
    }

    public void logout(RxJavaSubscribeHelper<BaseEntity> subscribeHelper){
        // Sends the same request as createLogoutFlowable, with ioToMain and handleResponse
        // composed before subscribing, so calling this method sends it at once.
        createLogoutFlowable().compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribeHelper);
    }



    /**
     * 获取闪屏页广告
     */
    public void getSplashAdvertisement(int type,String cityId, RxJavaSubscribeHelper<SplashEntity> subscribeHelper){
        JSONObject jSONObject = new JSONObject();
        // type is sent under the key businessType, alongside the caller's cityId; no user data is
        // read from UserInfoManager.
        jSONObject.put("businessType", type);
        jSONObject.put("cityId", cityId);
        loginApi.getAdvertisementInfo(new BaseRequestBody<>(jSONObject).toRequestBody())
                .compose(SubscribeHelper.<SplashEntity>ioToMain())
                .compose(SubscribeHelper.<SplashEntity>handleResponse())
                .subscribe(subscribeHelper);
    }


}
