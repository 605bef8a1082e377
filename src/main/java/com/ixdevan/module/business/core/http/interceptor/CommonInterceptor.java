package com.ixdevan.module.business.core.http.interceptor;

import android.text.TextUtils;

import com.ixdevan.module.business.helper.SharePreferHelper;
import com.ixdevan.module.business.manager.BaseDataManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共请求头：登录后的 token 与手机号随每个请求发送
 */
public class CommonInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = BaseDataManager.getInstance().getToken();
        // header() replaces any value the caller already set. Empty values are left out instead of
        // being sent blank.
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        // The phone header is added even when no token is present.
        String phone = SharePreferHelper.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            builder.header("phone", phone);
        }
        return chain.proceed(builder.build());
    }
}
