package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.helper.HttpHostHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torrofen.push.model.DZMqttConfig;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BusinessItemBean;
import com.torretro.dazhongcx.model.CityItemBean;
import com.torretro.dazhongcx.model.CompanyList2Item;
import com.torretro.dazhongcx.model.SysDataBean;
import com.torretro.dazhongcx.model.body.BaseRequestBody;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * System data: the data dictionary, the MQTT connection settings, cities and companies.
 */
public class SysApi {
    private Api sysApi;

    public SysApi() {
        // The host is read once per SysApi instance. A later host change needs a new instance.
        sysApi = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    private interface Api {
        @POST("dzcx_cz/nm/sys/getSysData")
        Flowable<SysDataBean> getSysData(@Body RequestBody body);

        @POST("dzcx_cz/nm/sys/mqtt/config")
        Flowable<BaseResponse<DZMqttConfig>> getMqttConfig(@Body RequestBody body);

        @POST("dzcx_cz/nm/sys/city/list")
        Flowable<BaseResponse<List<CityItemBean>>> getCityList(@Body RequestBody body);

        @POST("dzcx_cz/nm/sys/business/list")
        Flowable<BaseResponse<List<BusinessItemBean>>> getBusinessList(@Body RequestBody body);

        @POST("dzcx_cz/nm/sys/company/list")
        Flowable<BaseResponse<Map<String, List<CompanyList2Item>>>> getCompanyList(@Body RequestBody body);
    }

    /**
     * @param key the dictionary key (a data type or a city id)
     */
    public void getSysData(String key, RxJavaSubscribeHelper<SysDataBean> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        // Each call subscribes at once, so the request goes out as soon as the method is called.
        sysApi.getSysData(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<SysDataBean>ioToMain())
                .compose(SubscribeHelper.<SysDataBean>handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * The helper receives the whole BaseResponse, not just the config.
     */
    public void getMqttConfig(RxJavaSubscribeHelper<BaseResponse<DZMqttConfig>> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        // The phone and cid are read when the call is made, so they belong to whoever is logged in
        // then.
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        sysApi.getMqttConfig(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseResponse<DZMqttConfig>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<DZMqttConfig>>handleResponse())
                .subscribe(subscribeHelper);
    }

    public void getCityList(RxJavaSubscribeHelper<BaseResponse<List<CityItemBean>>> subscribeHelper) {
        // The city list takes no key, but the body still goes through the same request wrapper.
        sysApi.getCityList(new BaseRequestBody<>(new JSONObject()).toRequestBody())
                .compose(SubscribeHelper.<BaseResponse<List<CityItemBean>>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<List<CityItemBean>>>handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * @param key the city id whose companies are listed
     */
    public void getBusinessList(String key, RxJavaSubscribeHelper<BaseResponse<List<BusinessItemBean>>> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        // The city id goes under "key", as a string, as in getSysData.
        jsonObject.put("key", key);
        sysApi.getBusinessList(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseResponse<List<BusinessItemBean>>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<List<BusinessItemBean>>>handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * The companies of a city, grouped by their business.
     */
    public void getCompanyList(int cityId, RxJavaSubscribeHelper<BaseResponse<Map<String, List<CompanyList2Item>>>> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        // Here the city id is a number under "cityId", not a string key. With no city chosen it is
        // sent as 0.
        jsonObject.put("cityId", cityId);
        sysApi.getCompanyList(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseResponse<Map<String, List<CompanyList2Item>>>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<Map<String, List<CompanyList2Item>>>>handleResponse())
                .subscribe(subscribeHelper);
    }
}
