/*
 * Handles order and ranking requests for the current driver. These cover releasing an order, four
 * ranking lists, the driver's own ranking summary, appointment order detail, the order history
 * list and a start-order check. Each method fills a fastjson JSONObject with its arguments plus
 * phone and cid from the UserInfoManager singleton, wraps it in BaseRequestBody and posts it
 * through the private Api proxy. All but one then subscribe the caller's helper after ioToMain and
 * handleResponse; observeAppointOrderDetail returns the unsubscribed Flowable. User fields are
 * read at call time, so a call made before user info is set sends whatever UserInfoManager holds
 * at that moment.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.CarUserAcceptRank;
import com.torretro.dazhongcx.model.CarUserCompleteOrderCount;
import com.torretro.dazhongcx.model.CarUserOrderRateRank;
import com.torretro.dazhongcx.model.CarUserWorkTimes;
import com.torretro.dazhongcx.model.OrderCompleteRankInfo;
import com.torretro.dazhongcx.model.OrderDetailEntity;
import com.torretro.dazhongcx.model.OrderListModel;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.ixdevan.module.business.helper.HttpHostHelper;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class OrderApi {
    /**
     * Created once in the constructor; every method posts through this single proxy.
     */
    private Api api;

    private interface Api {
        /**
         * These endpoints return specific entity types rather than BaseResponse wrappers, and
         * handleResponse is applied to each type directly.
         */
        @POST(value = "dzcx_cz/m/user/order/releaseOverPayOrder")
        Flowable<BaseEntity> releaseOverPayOrderRequest(@Body RequestBody body);

        @POST(value = "dzcx_cz/nm/order/getCarUserOrderRateRank")
        Flowable<CarUserOrderRateRank> getCarUserOrderRateRank(@Body RequestBody body);

        @POST(value = "dzcx_cz/nm/order/getAcceptOrderRankList")
        Flowable<CarUserAcceptRank> getAcceptOrderRankList(@Body RequestBody body);

        @POST(value = "dzcx_cz/nm/order/getCompleteOrderCountList")
        Flowable<CarUserCompleteOrderCount> getCompleteOrderCountList(@Body RequestBody body);

        @POST(value = "dzcx_cz/nm/order/getOrderCompleteRankInfo")
        Flowable<OrderCompleteRankInfo> getOrderCompleteRankInfoRequest(@Body RequestBody body);

        @POST(value = "dzcx_cz/nm/order/getWorkTimeList")
        Flowable<CarUserWorkTimes> getWorkTimeList(@Body RequestBody body);

        /**
         * 获取预约订单详情
         */
        @POST(value = "dzcx_cz/m/user/order/appointlist")
        Flowable<OrderDetailEntity> getAppointList(@Body RequestBody body);


        @POST(value = "dzcx_cz/m/user/order/list")
        Flowable<OrderListModel> getOrderList(@Body RequestBody body);

        @POST(value = "dzcx_cz/m/user/order/checkCanStartOrder")
        Flowable<BaseEntity> checkCanStartOrderRequest(@Body RequestBody body);

    }

    public OrderApi() {
        api = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    /**
     * 释放订单
     *
     * @param orderId 订单id
     */
    public void releaseOverPayOrder(String orderId, RxJavaSubscribeHelper<BaseEntity> subscribe) {
        JSONObject object = new JSONObject();
        // The order is identified by orderId together with the driver's phone and cid, both taken
        // from UserInfoManager.
        object.put("orderId", orderId);
        object.put("phone", UserInfoManager.getInstance().getUserPhone());
        object.put("cid", UserInfoManager.getInstance().getUserId());
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.releaseOverPayOrderRequest(body)
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribe);
    }

    // 以下是获取排名数据的接口

    /**
     * 获取完单率排名数据
     *
     * @param pageNo   页号
     * @param pageSize 页大小
     */
    public void getOrderRateRank(int pageNo, int pageSize, RxJavaSubscribeHelper<CarUserOrderRateRank> helper) {
        JSONObject object = new JSONObject();
        // pageNo and pageSize are forwarded unchecked, so a zero or negative value reaches the
        // server as given.
        object.put("pageNo", pageNo);
        object.put("pageSize", pageSize);
        // Ranking requests carry the driver's phone under carUserPhone, while the order requests
        // further down use phone; keep the keys distinct when adding calls.
        object.put("carUserPhone", UserInfoManager.getInstance().getUserPhone());
        // businessType is fixed at 0 in every ranking request of this class; callers cannot choose
        // another value.
        object.put("businessType", 0);
        object.put("cid", UserInfoManager.getInstance().getUserId());
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.getCarUserOrderRateRank(body)
                .compose(SubscribeHelper.<CarUserOrderRateRank>ioToMain())
                .compose(SubscribeHelper.<CarUserOrderRateRank>handleResponse())
                .subscribe(helper);
    }

    /**
     * 获取接单率排名数据
     *
     * @param pageNo   页号
     * @param pageSize 页大小
     */
    public void getAcceptOrderRank(int pageNo, int pageSize, RxJavaSubscribeHelper<CarUserAcceptRank> helper) {
        JSONObject object = new JSONObject();
        object.put("pageNo", pageNo);
        object.put("pageSize", pageSize);
        object.put("carUserPhone", UserInfoManager.getInstance().getUserPhone());
        // Same body shape as getOrderRateRank; only the endpoint and response type differ.
        object.put("businessType", 0);
        object.put("cid", UserInfoManager.getInstance().getUserId());
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.getAcceptOrderRankList(body)
                .compose(SubscribeHelper.<CarUserAcceptRank>ioToMain())
                .compose(SubscribeHelper.<CarUserAcceptRank>handleResponse())
                .subscribe(helper);
    }

    /**
     * 获取完成单量排名数据
     *
     * @param pageNo   页号
     * @param pageSize 页大小
     */
    public void getCompleteOrderCount(int pageNo, int pageSize, RxJavaSubscribeHelper<CarUserCompleteOrderCount> helper) {
        JSONObject object = new JSONObject();
        object.put("pageNo", pageNo);
        object.put("pageSize", pageSize);
        object.put("carUserPhone", UserInfoManager.getInstance().getUserPhone());
        // Same body shape again; the three paged ranking calls differ only in endpoint and
        // response type.
        object.put("businessType", 0);
        object.put("cid", UserInfoManager.getInstance().getUserId());
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.getCompleteOrderCountList(body)
                .compose(SubscribeHelper.<CarUserCompleteOrderCount>ioToMain())
                .compose(SubscribeHelper.<CarUserCompleteOrderCount>handleResponse())
                .subscribe(helper);
    }

    /**
     * 获取司机显示的排名信息
     */
    public void getOrderCompleteRankInfo(RxJavaSubscribeHelper<OrderCompleteRankInfo> helper) {
        // The summary takes no paging fields, only the driver's identity and the fixed
        // businessType.
        JSONObject object = new JSONObject();
        object.put("carUserPhone", UserInfoManager.getInstance().getUserPhone());
        object.put("businessType", 0);
        object.put("cid", UserInfoManager.getInstance().getUserId());
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.getOrderCompleteRankInfoRequest(body)
                .compose(SubscribeHelper.<OrderCompleteRankInfo>ioToMain())
                .compose(SubscribeHelper.<OrderCompleteRankInfo>handleResponse())
                .subscribe(helper);
    }

    /**
     * 获取单量时长排名数据
     *
     * @param pageNo   页号
     * @param pageSize 页大小
     */
    public void getWorkTimes(int pageNo, int pageSize, RxJavaSubscribeHelper<CarUserWorkTimes> helper) {
        // Same keys as the other ranking lists, put in a different order; the server reads fields
        // by key, so the order of insertion does not matter.
        JSONObject object = new JSONObject();
        object.put("carUserPhone", UserInfoManager.getInstance().getUserPhone());
        object.put("businessType", 0);
        object.put("pageNo", pageNo);
        object.put("pageSize", pageSize);
        object.put("cid", UserInfoManager.getInstance().getUserId());
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.getWorkTimeList(body)
                .compose(SubscribeHelper.<CarUserWorkTimes>ioToMain())
                .compose(SubscribeHelper.<CarUserWorkTimes>handleResponse())
                .subscribe(helper);
    }


    // 下面是获取预约单详情的接口

    /**
     * 获取预约订单详情
     */
    public void getAppointOrderDetail(String orderId, RxJavaSubscribeHelper<OrderDetailEntity> subscribe) {
        JSONObject requestJson = new JSONObject();
        // Builds the same body as observeAppointOrderDetail, so a change to one body should be
        // mirrored in the other.
        requestJson.put("orderId", orderId);
        requestJson.put("phone", UserInfoManager.getInstance().getUserPhone());
        requestJson.put("cid", UserInfoManager.getInstance().getUserId());
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(requestJson);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.getAppointList(body)
                .compose(SubscribeHelper.<OrderDetailEntity>ioToMain())
                .compose(SubscribeHelper.<OrderDetailEntity>handleResponse())
                .subscribe(subscribe);
    }

    /**
     * Returns the Retrofit call without ioToMain or handleResponse and without subscribing, so
     * nothing is sent until the caller subscribes, and the caller handles threading and errors.
     * Each subscription sends the request again, using the phone and cid captured when this method
     * ran.
     */
    public Flowable<OrderDetailEntity> observeAppointOrderDetail(String orderId) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("orderId", orderId);
        requestJson.put("phone", UserInfoManager.getInstance().getUserPhone());
        requestJson.put("cid", UserInfoManager.getInstance().getUserId());
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(requestJson);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        return api.getAppointList(body);
    }

    /**
     * year and month are boxed Integers, so unlike the int parameters they can be null. Paging
     * here uses the key pageNum, not pageNo as in the ranking calls.
     */
    public void getOrderList(Integer year, Integer month, int pageNum, int pageSize, int orderType, int status,
                             RxJavaSubscribeHelper<OrderListModel> subscribe) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("phone", UserInfoManager.getInstance().getUserPhone());
        requestJson.put("cid", UserInfoManager.getInstance().getUserId());
        requestJson.put("year", year);
        requestJson.put("month", month);
        requestJson.put("pageNum", pageNum);
        requestJson.put("pageSize", pageSize);
        // orderType and status are forwarded unchanged, with no local validation.
        requestJson.put("orderType", orderType);
        requestJson.put("status", status);

        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(requestJson);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.getOrderList(body)
                .compose(SubscribeHelper.<OrderListModel>ioToMain())
                .compose(SubscribeHelper.<OrderListModel>handleResponse())
                .subscribe(subscribe);
    }

    /**
     * 检查司机是否可以开始订单
     *
     * @param orderId 订单id
     */
    public void checkCanStartOrder(String orderId, RxJavaSubscribeHelper<BaseEntity> helper) {
        // Only queries the server: the answer arrives in the BaseEntity delivered to helper, and
        // this method changes no local state.
        JSONObject object = new JSONObject();
        object.put("phone", UserInfoManager.getInstance().getUserPhone());
        object.put("cid", UserInfoManager.getInstance().getUserId());
        object.put("orderId", orderId);
        BaseRequestBody<JSONObject> bodyBaseRequestBody = new BaseRequestBody<>(object);
        RequestBody body = bodyBaseRequestBody.toRequestBody();
        api.checkCanStartOrderRequest(body)
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(helper);
    }


}
