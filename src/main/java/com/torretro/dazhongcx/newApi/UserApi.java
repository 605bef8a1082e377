/*
 * Groups user account and work-setting endpoints: feedback, profile update, picture check, range,
 * work and route settings. Most methods build a fastjson JSONObject that starts with cid and phone
 * read from UserInfoManager, then add their own fields. updatePersonalInfo and saveWorkSetting
 * instead send a body the caller built. Every method wraps the body with BaseRequestBody, calls
 * the matching method on the single Retrofit service in api, applies ioToMain and then
 * handleResponse, and subscribes the caller's typed helper. No state is kept between calls apart
 * from that service.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.CheckPicBean;
import com.torretro.dazhongcx.model.OrderSettingInfoBean;
import com.torretro.dazhongcx.model.RouteInfoDataBean;
import com.torretro.dazhongcx.model.SelectCityListBean;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.torretro.dazhongcx.model.body.SaveSettingInfo;
import com.torretro.dazhongcx.model.body.UpdatePersonalInfo;
import com.ixdevan.module.business.helper.HttpHostHelper;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 用户相关接口
 */

public class UserApi {

    private Api api;

    public UserApi() {
        this.api = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    /**
     * 意见反馈<br>
     */
    public void submitFeedback(String cityId, String description, RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        // cid and phone come from UserInfoManager at call time rather than from parameters, and
        // type is always the fixed string "0".
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        jsonObject.put("cityId", cityId);
        jsonObject.put("type", "0");
        jsonObject.put("description", description);
        api.submitFeedback(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 更新个人信息
     */
    public void updatePersonalInfo(UpdatePersonalInfo acceptChange, RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        // The caller's UpdatePersonalInfo is wrapped unchanged, so no cid or phone is added here.
        // The call goes to acceptChange, which posts to the accept_change path.
        api.acceptChange(new BaseRequestBody<>(acceptChange).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 查询图片
     */
    public void checkPic(RxJavaSubscribeHelper<CheckPicBean> subscribeHelper) {
        // Only the cid and phone pair is sent, and the reply is typed CheckPicBean to match the
        // helper.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        // This endpoint's path is under nm rather than m, unlike every other path in this class.
        api.checkPic(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 获取顺路城市列表
     */
    public void getRouteCityList(RxJavaSubscribeHelper<BaseResponse<SelectCityListBean>> subscribeHelper) {
        // Sends the same cid and phone body as checkPic. The reply type is
        // BaseResponse<SelectCityListBean>, and the helper must use that same wrapped type.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        api.getRouteCityList(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 范围设置
     */
    public void setRangeSetting(int rangeMeter, int rangeSwitch, RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        // Both ints become strings through concatenation, so rangeMeter 500 and rangeSwitch 1 are
        // stored as "500" and "1", not as numbers.
        jsonObject.put("rangeMeter", "" + rangeMeter);
        jsonObject.put("rangeSwitch", "" + rangeSwitch);
        api.setRangeSetting(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 获取工作设置
     */
    public void getWorkSettingCheck(RxJavaSubscribeHelper<OrderSettingInfoBean> subscribeHelper) {
        // Sends only cid and phone, and reads the reply from the check_workSeting path as
        // OrderSettingInfoBean.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        api.getWorkSettingCheck(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 保存工作设置
     */
    public void saveWorkSetting(SaveSettingInfo saveSettingInfo, RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        // Like updatePersonalInfo, this sends the caller's SaveSettingInfo as it is, with no cid
        // or phone added here.
        api.saveWorkSetting(new BaseRequestBody<>(saveSettingInfo).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 顺路设置
     */
    public void saveRouteSetting(String routeSwitch, String routeAddress, String routeAddressGps, String routeCity, String routeCityId, RxJavaSubscribeHelper<BaseResponse<RouteInfoDataBean>> subscribeHelper) {
        // routeSwitch and the GPS text pass through as strings, unchecked.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        jsonObject.put("routeSwitch", routeSwitch);
        jsonObject.put("routeAddress", routeAddress);
        jsonObject.put("routeAddressGps", routeAddressGps);
        jsonObject.put("routeCity", routeCity);
        jsonObject.put("routeCityId", routeCityId);
        // All five route fields are put into the map as given. The reply is a
        // BaseResponse<RouteInfoDataBean>, so the helper receives the wrapper rather than the bean
        // alone.
        api.saveRouteSetting(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);

    }

    /**
     * The Retrofit service behind every method above. Each entry posts the given RequestBody to a
     * path relative to the server host.
     */
    private interface Api {

        @POST("dzcx_cz/m/user/feedBack")
        Flowable<BaseEntity> submitFeedback(@Body RequestBody requestBody);

        @POST("dzcx_cz/m/czapp/accept_change")
        Flowable<BaseEntity> acceptChange(@Body RequestBody requestBody);

        @POST("dzcx_cz/nm/user/checkPic")
        Flowable<CheckPicBean> checkPic(@Body RequestBody requestBody);

        @POST("dzcx_cz/m/user/rangeSetting")
        Flowable<BaseEntity> setRangeSetting(@Body RequestBody requestBody);

        @POST("dzcx_cz/m/v1/regist/check_workSeting")
        Flowable<OrderSettingInfoBean> getWorkSettingCheck(@Body RequestBody requestBody);

        @POST("dzcx_cz/m/v1/regist/workSeting")
        Flowable<BaseEntity> saveWorkSetting(@Body RequestBody requestBody);

        @POST("dzcx_cz/m/user/routeSetting")
        Flowable<BaseResponse<RouteInfoDataBean>> saveRouteSetting(@Body RequestBody requestBody);

        @POST("dzcx_cz/m/user/workSetting/routeCity")
        Flowable<BaseResponse<SelectCityListBean>> getRouteCityList(@Body RequestBody requestBody);
    }
}
