/*
 * Covers driver login and the multi-step registration flow: requesting an SMS code, step one with
 * phone, code and password, and steps two to four with bean payloads. It also reads back what has
 * already been filled in. Each method builds a body from a JSONObject or a register bean, wraps it
 * in BaseRequestBody and posts it through the private Api proxy made in the constructor. It then
 * subscribes the caller's helper after ioToMain and handleResponse. The class keeps no
 * registration state between calls, so the order of the steps is up to the caller and the server.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.DZCXSDK;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.ixdevan.util.DeviceUtils;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.LoginBean;
import com.torretro.dazhongcx.model.RegisterDataBean;
import com.torretro.dazhongcx.model.RegisterInfoDataBean;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.torretro.dazhongcx.model.body.RegisterFirstBean;
import com.torretro.dazhongcx.model.body.RegisterSecondBean;
import com.torretro.dazhongcx.model.body.RegisterThirdBean;
import com.ixdevan.module.business.helper.HttpHostHelper;
import com.torretro.dazhongcx.utils.PasswordUtil;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class RegisterApi {
    private Api api;

    public RegisterApi() {
        this.api = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    /**
     * getFilledInfo and stepOne return BaseResponse wrappers with typed data; the other steps
     * return BaseEntity and login returns LoginBean.
     */
    private interface Api {
        // 获取验证码
        @POST(value = "dzcx_cz/nm/register/v1/getSCode")
        Flowable<BaseEntity> getSmsCode(@Body RequestBody body);

        // 获取填写信息
        @POST(value = "dzcx_cz/nm/register/v1/taxi/getFilledInfo")
        Flowable<BaseResponse<RegisterInfoDataBean>> getFilledInfo(@Body RequestBody body);


        /**
         * 注册第一步
         */
        @POST(value = "dzcx_cz/nm/register/v1/taxi/stepOne")
        Flowable<BaseResponse<RegisterDataBean>> stepOne(@Body RequestBody body);

        /**
         * 注册第二步
         */
        @POST(value = "dzcx_cz/nm/register/v1/taxi/stepTwo")
        Flowable<BaseEntity> stepTwo(@Body RequestBody body);

        /**
         * 填车辆信息
         */
        @POST(value = "dzcx_cz/nm/register/v1/taxi/stepThree")
        Flowable<BaseEntity> stepThree(@Body RequestBody body);

        /**
         * 绑定司机银行卡号
         */
        @POST(value = "dzcx_cz/nm/register/v1/taxi/stepFour")
        Flowable<BaseEntity> stepFour(@Body RequestBody body);

        //V4登录
        @POST(value = "dzcx_cz/nm/V4/regist/czLogon4")
        Flowable<LoginBean> loginV4(@Body RequestBody body);
    }

    /**
     * 登录
     *
     * @param phone    手机号
     * @param password 密码
     */
    public void login(String phone, String password, RxJavaSubscribeHelper<LoginBean> subscribe) {
        JSONObject requestJson = new JSONObject();
        // Device identifiers from DeviceUtils and DZCXSDK are sent along with the credentials.
        requestJson.put("imei", DeviceUtils.getDeviceId());
        requestJson.put("jpushId", "");
        requestJson.put("deviceId", DZCXSDK.getAliPushDeviceId());
        requestJson.put("phone", phone);
        // The password goes through PasswordUtil.encryptPassword with the flag true before it is
        // put in the body, so the JSON holds only the encrypted result.
        requestJson.put("password", PasswordUtil.encryptPassword(password, true));
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(requestJson);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.loginV4(body).compose(SubscribeHelper.<LoginBean>ioToMain())
                .compose(SubscribeHelper.<LoginBean>handleResponse())
                .subscribe(subscribe);
    }

    /**
     * 绑定银行卡
     */
    public void submitStepFour(RegisterThirdBean registerThirdBean, RxJavaSubscribeHelper<BaseEntity> subscribe) {
        // Bean numbering runs one behind step numbering: RegisterThirdBean goes to stepFour,
        // RegisterSecondBean to stepThree and RegisterFirstBean to stepTwo.
        BaseRequestBody<RegisterThirdBean> bodyBaseRequestBody = new BaseRequestBody<>(registerThirdBean);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.stepFour(body)
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribe);
    }

    /**
     * 填写车辆信息
     */
    public void submitStepThree(RegisterSecondBean registerSecondBean, RxJavaSubscribeHelper<BaseEntity> subscribe) {
        // The RegisterSecondBean is serialized whole by BaseRequestBody; any field added to the
        // bean is sent without changes here.
        BaseRequestBody<RegisterSecondBean> bodyBaseRequestBody = new BaseRequestBody<>(registerSecondBean);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.stepThree(body)
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribe);
    }

    /**
     * 填写驾驶证信息
     */
    public void submitStepTwo(RegisterFirstBean registerFirstBean, RxJavaSubscribeHelper<BaseEntity> subscribe) {
        // Same pattern as the other bean steps, posting RegisterFirstBean to the stepTwo endpoint.
        BaseRequestBody<RegisterFirstBean> bodyBaseRequestBody = new BaseRequestBody<>(registerFirstBean);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.stepTwo(body)
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribe);
    }

	/**
     * 获取注册的信息
     */
    public void getRegisterInfo(String cid, RxJavaSubscribeHelper<BaseResponse<RegisterInfoDataBean>> subscribe) {
        JSONObject requestJson = new JSONObject();
        // Looks up filled-in data by the cid passed in, not by the one stored in UserInfoManager.
        requestJson.put("cid", cid);
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(requestJson);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.getFilledInfo(body)
                .compose(SubscribeHelper.<BaseResponse<RegisterInfoDataBean>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<RegisterInfoDataBean>>handleResponse())
                .subscribe(subscribe);
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    public void getVerifyCode(String phone, RxJavaSubscribeHelper<BaseEntity> subscribe) {
        JSONObject requestJson = new JSONObject();
        // Only asks the server to send a code; the code itself is submitted later through
        // submitStepOne.
        requestJson.put("phone", phone);
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(requestJson);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.getSmsCode(body)
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribe);
    }

    /**
     * 注册第一步，输入手机验证码
     *
     * @param phone 手机号
     * @param code  验证码
     */
    public void submitStepOne(String phone, String code, String password, RxJavaSubscribeHelper<BaseResponse<RegisterDataBean>> subscribe) {
        // Unlike steps two to four, step one builds its body from separate arguments rather than
        // from a bean, and its typed BaseResponse<RegisterDataBean> goes straight to the caller.
        JSONObject user = new JSONObject();
        user.put("phone", phone);
        user.put("password", password);
        user.put("code", code);
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(user);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.stepOne(body)
                .compose(SubscribeHelper.<BaseResponse<RegisterDataBean>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<RegisterDataBean>>handleResponse())
                .subscribe(subscribe);
    }


}
