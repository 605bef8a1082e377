/*
 * Registers the device's push channel for a user with a single POST. subscribeChannelId puts the
 * caller's identifiers and two fixed numeric fields into a JSONObject. It sends that object
 * through BaseRequestBody and subscribes the caller's helper after ioToMain and handleResponse.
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

public class PushApi {
    private Api api;

    public PushApi() {
        api = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    private interface Api {
        @POST(value = "dzcx_cz/nm/regist/sub_channel_id")
        Flowable<BaseEntity> subChannelId(@Body RequestBody body);
    }

    public void subscribeChannelId(String phone, String cid, String channelId,
                                   String deviceId, String clientId, RxJavaSubscribeHelper subscribe){
        JSONObject object = new JSONObject();
        // Every identifier comes from the arguments, not from UserInfoManager, so the caller
        // decides whose device is registered.
        object.put("cid",cid);
        object.put("phone", phone);
        object.put("channelId",channelId);
        object.put("deviceId",deviceId);
        object.put("clientId", clientId);
        // deviceType and userType are the same constants on every call; no argument can change
        // them.
        object.put("deviceType",3);
        object.put("userType",1);
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.subChannelId(body)
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribe);
    }
}
