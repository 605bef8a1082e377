/*
 * Fetches the menu check info for a user. checkInfo sends the caller's phone and cid as a JSON
 * POST through the Retrofit service built in the constructor. The CheckInfoEntity result reaches
 * the caller's helper after SubscribeHelper's ioToMain and handleResponse.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.CheckInfoEntity;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.ixdevan.module.business.helper.HttpHostHelper;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class MenuApi {


    private Api menuApi;

    public MenuApi(){
        menuApi=HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    private interface Api {
        /**
         *菜单
         */
        @POST("dzcx_cz/m/czapp/checkInfo")
        Flowable<CheckInfoEntity> checkInfo(@Body RequestBody body);

    }


    public void checkInfo(String phone,String cid,RxJavaSubscribeHelper<CheckInfoEntity> subscribeHelper){
        // Both values come from the caller and nothing is read from UserInfoManager, so the caller
        // chooses the account.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("cid", cid);
        menuApi.checkInfo(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<CheckInfoEntity>ioToMain())
                .compose(SubscribeHelper.<CheckInfoEntity>handleResponse())
                .subscribe(subscribeHelper);
    }

}
