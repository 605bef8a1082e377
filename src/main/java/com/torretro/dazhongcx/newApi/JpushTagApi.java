/*
 * Asks the server to cancel the push tags for a user. cancelTag sends the given cid and phone as a
 * JSON POST through the Retrofit service built in the constructor. The JpushTagEntity result then
 * goes through SubscribeHelper's ioToMain and handleResponse to the caller's helper.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.JpushTagEntity;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.ixdevan.module.business.helper.HttpHostHelper;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class JpushTagApi {


    private Api jpushTagApi;

    public JpushTagApi(){
        jpushTagApi=HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    private interface Api {
        /**
         *取消标签
         */
        @POST("dzcx_cz/m/regist/tagCancel")
        Flowable<JpushTagEntity> tagCancel(@Body RequestBody body);

    }


    /**
     * 取消标签
     */
    public void cancelTag(String phone,String cid,RxJavaSubscribeHelper subscribeHelper){
        // Both ids come from the caller, not UserInfoManager. The helper is raw-typed, so the
        // compiler does not check that it accepts JpushTagEntity.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cid", cid);
        jsonObject.put("phone", phone);

        jpushTagApi.tagCancel(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<JpushTagEntity>ioToMain())
                .compose(SubscribeHelper.<JpushTagEntity>handleResponse())
                .subscribe(subscribeHelper);

    }

}
