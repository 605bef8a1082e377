/*
 * Wraps any payload in an envelope that holds a body and a head of device, app and user values,
 * and turns the whole envelope into a JSON request body. Both constructors build the head at once,
 * so its time, user id, phone and cd are captured when the object is created, not when
 * toRequestBody runs.
 */
package com.torretro.dazhongcx.model.body;

import com.ixdevan.util.AndroidUtils;
import com.ixdevan.util.DeviceUtils;
import com.google.gson.Gson;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.utils.PasswordUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseRequestBody<T> implements Serializable {
    /**
     * Shared by every head; it formats the request time to the second in the device's default
     * locale.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private T body;

    private BaseRequestHead head;

    public BaseRequestBody() {
        head = new BaseRequestHead().init();
    }

    public BaseRequestBody(T body) {
        this.body = body;
        head = new BaseRequestHead().init();
    }

    /**
     * Gson serializes body and head as the top-level members, and a null body is left out because
     * Gson skips null fields by default.
     */
    public RequestBody toRequestBody() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    private class BaseRequestHead {
        private String businessType;

        private String id;

        private String mos;

        private String ver;

        private String aid;

        private String screeny;

        private String screenx;

        private String de; // 请求时间

        private String cd;

        private String phone;

        private String imei;


        public BaseRequestHead init() {
            screeny = AndroidUtils.getScreenY() + "";
            screenx = AndroidUtils.getScreenX() + "";
            mos = "android" + AndroidUtils.getOsVersion();
            ver = AndroidUtils.getVersion();
            de = FORMAT.format(new Date(System.currentTimeMillis()));
            aid = "com.torretro.dazhongcx.chuz";
            phone = UserInfoManager.getInstance().getUserPhone();
            businessType = "0";
            id = UserInfoManager.getInstance().getUserId();
            // This must stay after the de, aid and ver assignments, which it reads; moved earlier,
            // those fields would concatenate as the text null.
            cd = PasswordUtil.encryptPassword(PasswordUtil.encryptPassword(null, true) + de + aid + ver, false);
            imei = DeviceUtils.getDeviceId();
            return this;
        }
    }
}
