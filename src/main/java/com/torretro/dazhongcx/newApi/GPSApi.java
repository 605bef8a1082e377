package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.manager.LocationManager;
import com.ixdevan.module.business.helper.HttpHostHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.body.BaseRequestBody;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Stops the driver's position reports before logging out, sending the last known position.
 */
public class GPSApi {
    private Api gpsApi;

    public GPSApi() {
        // The host is read once, here. A later host change needs a new GPSApi.
        gpsApi = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }

    private interface Api {
        @POST("dzcx_cz/m/v1/gps/offline")
        Flowable<BaseEntity> gpsOffline(@Body RequestBody body);
    }

    public Flowable<BaseEntity> createGpsFlowable() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        DZLocation location = LocationManager.getInstance().getDZLocation();
        // With no fix, only cid and phone are sent.
        if (location != null && location.latLon != null) {
            jsonObject.put("lat", location.latLon.latitude);
            jsonObject.put("lon", location.latLon.longitude);
            jsonObject.put("speed", location.speed);
            jsonObject.put("altitude", location.altitude);
            jsonObject.put("orientation", location.orientation);
        }
        // Nothing is sent until the caller subscribes. The caller also chooses the threads.
        return gpsApi.gpsOffline(new BaseRequestBody<>(jsonObject).toRequestBody());
    }
}
