/*
 * Reports that an order is finished through a single POST endpoint. The constructor builds the
 * Retrofit service once against the server host. finishOrder puts orderId and status into a
 * fastjson body and sends it. The resulting BaseResponse, holding an OrderFinishBean, goes through
 * SubscribeHelper's ioToMain and handleResponse to the caller's helper.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.OrderFinishBean;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.ixdevan.module.business.helper.HttpHostHelper;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class InsteadCallApi {


    private Api insteadCallApi;

    public InsteadCallApi(){
        insteadCallApi=HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    private interface Api {
        /**
         * 代叫的订单完成业务接口
         */
        @POST("dzcx_cz/m/user/order/orderFinish")
        Flowable<BaseResponse<OrderFinishBean>> orderFinish(@Body RequestBody body);

    }


    /**
     * status is sent as the order status the server records.
     */
    public void finishOrder(String orderId,int status,RxJavaSubscribeHelper<BaseResponse<OrderFinishBean>> subscribeHelper){
        // Neither phone nor cid is added; the order is identified only by the caller's orderId
        // string.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("status", status);

        insteadCallApi.orderFinish(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseResponse<OrderFinishBean>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<OrderFinishBean>>handleResponse())
                .subscribe(subscribeHelper);

    }

}
