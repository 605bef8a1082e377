/*
 * Fetches and acknowledges notices: the notice list, the notice shown at login, a login-notice
 * confirmation and a confirmation for one notice by id. Each method turns its arguments into a
 * RequestBody through BaseRequestBody and posts to one endpoint of the private Api proxy. It then
 * applies ioToMain and then handleResponse, and subscribes the supplied helper. Several methods
 * take RxJavaSubscribeHelper without a type argument, so the compiler does not tie the helper to
 * the response type at the call site.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.NoticeDialogEntity;
import com.torretro.dazhongcx.model.NoticeListBean;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.torretro.dazhongcx.newApi.params.NoticeListParams;
import com.ixdevan.module.business.helper.HttpHostHelper;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class NoticeListApi {
    private Api api;

    public NoticeListApi() {
        api = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    private interface Api {
        // 公告列表
        @POST(value = "dzcx_cz/nm/sys/notice/data2")
        Flowable<NoticeListBean> noticeData(@Body RequestBody body);

        // 登录公告
        @POST(value = "dzcx_cz/m/czapp/getloginnotice")
        Flowable<NoticeDialogEntity> getLoginNotice(@Body RequestBody body);

        // 确认登录公告信息
        @POST(value = "dzcx_cz/m/czapp/confirm/login/notice")
        Flowable<BaseResponse> confirmLoginNoticeRequest(@Body RequestBody body);

        // 确认信息
        @POST(value = "dzcx_cz/nm/sys/notice/confirm")
        Flowable<BaseResponse> confirmNoticeRequest(@Body RequestBody body);
    }

    public void fetchNoticeList(NoticeListParams params,RxJavaSubscribeHelper<NoticeListBean> subscribeHelper){
        // The NoticeListParams object is sent whole inside BaseRequestBody, so paging and filters
        // are whatever fields that object carries.
        BaseRequestBody<NoticeListParams> body = new BaseRequestBody<>(params);
        RequestBody requestBody = body.toRequestBody();

        api.noticeData(requestBody)
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 获取登录公告
     */
    public void fetchLoginNotice(String phone, RxJavaSubscribeHelper subscribe) {
        JSONObject object = new JSONObject();
        // Uses the caller's phone argument rather than the phone stored in UserInfoManager.
        object.put("phone", phone);
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.getLoginNotice(body)
                .compose(SubscribeHelper.<NoticeDialogEntity>ioToMain())
                .compose(SubscribeHelper.<NoticeDialogEntity>handleResponse())
                .subscribe(subscribe);
    }

    /**
     * 确认登录公告
     */
    public void confirmLoginNotice(String phone, String noticeId, RxJavaSubscribeHelper subscribeHelper) {
        JSONObject object = new JSONObject();
        object.put("phone", UserInfoManager.getInstance().getUserPhone());
        object.put("noticeId", noticeId);
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.confirmLoginNoticeRequest(body)
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 确认弹窗信息
     *
     * @param id 公告id
     */
    public void confirmNotice(int id, RxJavaSubscribeHelper subscribe) {
        JSONObject object = new JSONObject();
        // The notice is identified by an int under the key id, while confirmLoginNotice sends a
        // string under noticeId.
        object.put("id", id);
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.confirmNoticeRequest(body)
                .compose(SubscribeHelper.ioToMain())
                .compose(SubscribeHelper.handleResponse())
                .subscribe(subscribe);
    }


}
