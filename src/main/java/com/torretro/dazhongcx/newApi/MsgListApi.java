/*
 * Sends two message-related POST requests through a service proxy built once in the constructor.
 * Each public method wraps a caller-supplied payload of any type in a BaseRequestBody and converts
 * it to an okhttp RequestBody. It then posts to the matching endpoint, applies SubscribeHelper's
 * ioToMain and then handleResponse transformers, and subscribes the caller's
 * RxJavaSubscribeHelper. The two methods share only the api field and need no call order.
 */
package com.torretro.dazhongcx.newApi;

import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.MessageListEntity;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.ixdevan.module.business.helper.HttpHostHelper;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class MsgListApi {

    /**
     * Built from the host HttpHostHelper returns at construction time; both methods post through
     * this one proxy.
     */
    private Api api;

    public MsgListApi() {
        api = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    private interface Api {
        @POST(value = "dzcx_cz/nm/sys/msg/pushData")
        Flowable<BaseResponse<MessageListEntity>> pushData(@Body RequestBody body);

        @POST(value = "dzcx_cz/nm/sys/msg/updateMessageSendRecord")
        Flowable<BaseResponse> updateMessageSendRecord(@Body RequestBody body);
    }

    /**
     * Generic over the payload, so how T becomes JSON is left entirely to
     * BaseRequestBody.toRequestBody.
     */
    public <T> void sendPushData(T t,RxJavaSubscribeHelper<BaseResponse<MessageListEntity>> subscribeHelper){
        BaseRequestBody<T> bodyBaseRequestBody = new BaseRequestBody<>(t);
        RequestBody msgBody = bodyBaseRequestBody.toRequestBody();
        Flowable<BaseResponse<MessageListEntity>> flowable = api.pushData(msgBody);
        flowable.compose(SubscribeHelper.<BaseResponse<MessageListEntity>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<MessageListEntity>>handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * Same pipeline as sendPushData, but the response is the untyped BaseResponse with no data
     * type parameter.
     */
    public <T> void updateSendRecord(T t,RxJavaSubscribeHelper<BaseResponse> subscribeHelper){
        BaseRequestBody<T> bodyBaseRequestBody = new BaseRequestBody<>(t);
        RequestBody msgBody = bodyBaseRequestBody.toRequestBody();
        Flowable<BaseResponse> flowable = api.updateMessageSendRecord(msgBody);
        flowable.compose(SubscribeHelper.<BaseResponse>ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }
}
