package com.autonavi.core.network.inter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.inter.response.ResponseCallback;

/**
 * 网络引擎客户端接口
 */
public interface INetworkClient {

    /**
     * cancel http request
     *
     * @param request http request
     */
    void cancel(@NonNull HttpRequest request);

    /**
     * send http request
     *
     * @param request http request
     * @param callback 请求结果回调
     */
    <T extends HttpResponse> void send(@NonNull HttpRequest request, @Nullable ResponseCallback<T> callback);

}
