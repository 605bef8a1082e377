/*
 * A singleton that installs a NaviNetworkProxy in AMapNavi. Navigation requests whose path is in a
 * configured list are then sent to a configured baseUrl, and extra intersection and trace data are
 * attached to them. The baseUrl and path list are loaded once: first from SharedPreferences, then
 * from a cloud request on the thread pool, which overwrites them and caches them again.
 * Intersection data travels in a cycle. updateNextPayload stores the next payload with a
 * timestamp; the next matching request attaches it, together with the current intersection's
 * payload, within one second. The response is parsed, checked against the last location and sent
 * to the listener, and a valid result becomes the current intersection. The inner proxy reads and
 * writes the manager's fields directly.
 */
package com.amap.sctx.core.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviNetWorkProxy;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.alclog.SLogCore;
import com.amap.sctx.core.SCTXException;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.driver.DriverLog;
import com.amap.sctx.driver.routeintersection.RouteIntersectionInfo;
import com.amap.sctx.driver.routeintersection.util.RouteIntersectionUtil;
import com.amap.sctx.location.LocationProvider;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.request.cloud.CloudConfigContent;
import com.amap.sctx.request.cloud.CloudConfigData;
import com.amap.sctx.request.cloud.CloudConfigRequest;
import com.amap.sctx.request.cloud.CloudConfigResponse;
import com.amap.sctx.utils.BytesUtils;
import com.amap.sctx.utils.SharedPrefsUtil;
import com.amap.sctx.utils.ThreadPoolManager;
import com.cynetia.log.SLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司乘代理管理类
 */
public class SctxProxyManager {

    /**
     * volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile SctxProxyManager instance;
    /**
     * 当前切换的路口点
     */
    private RouteIntersectionInfo routeIntersection;

    /**
     * 配置的路口切换拦截的路径列表
     */
    private CopyOnWriteArrayList<String> requestPaths;

    /**
     * 下一个路口信息payLoad
     */
    private String nextPayload;

    /**
     * 切换到下一个路口的时间，超出一秒则不再拼接下一个路口信息
     */
    private long selectTime = -1;

    /**
     * sdk对外回调
     */
    private DriverRouteManager.OnRouteIntersectionListener routeIntersectionListener;

    /**
     * 服务端配置baseURL
     */
    private String baseUrl;

    /**
     * 是否需要重新判断服务端域名是否可用
     */
    private boolean needReload = true;

    /**
     * 服务端配置baseURL是否可用
     */
    private boolean hostAvailable = true;

    /**
     * 是否已经注入naviInstance
     */
    private boolean initialized = false;
    /**
     * 线程安全标志位，确保仅一次调用
     */
    private boolean configRequested = false;

    public static SctxProxyManager getInstance() {
        // Double-checked locking. The outer check avoids locking once the instance exists, and the
        // inner check stops two threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (SctxProxyManager.class) {
                if (instance == null) {
                    instance = new SctxProxyManager();
                }
            }
        }
        return instance;
    }



    /**
     * 向AMapNavi注入对应的NaviProxy
     *
     * @param context 上下文
     */
    public void initNaviProxy(final Context context) {
        try {
            // Returns early once the proxy has been injected.
            if (initialized) {
                return;
            }
            // 通过NetWorkProxy接口注入
            AMapNavi naviInstance = AMapNavi.getInstance(context);
            NaviNetworkProxy naviNetworkProxy = new NaviNetworkProxy(context);
            naviInstance.setNaviNetworkProxy(naviNetworkProxy);
            // Set only after setNaviNetworkProxy returns. If an exception occurs, the flag stays
            // false and a later call tries again.
            initialized = true;
        } catch (Exception e) {
            SExceptionLog.e("sctxProxy", "init", e);
        }
    }

    /**
     * 仅执行一次：加载缓存内容并异步拉取云端配置。
     *
     * @param context 上下文
     */
    public synchronized void loadConfigOnce(Context context) {
        // The flag is set before any loading and never reset. A later call does nothing even if
        // the first cloud fetch failed, so there is no retry in this process.
        if (configRequested) {
            return;
        }
        configRequested = true;

        // 1 先读取缓存
        loadConfigCache(context);

        // 2 异步从云端加载配置
        loadCloudConfigAsync(context);
    }

    /**
     * 从本地缓存加载baseUrl和请求路径列表
     *
     * @param context 上下文
     */
    private void loadConfigCache(Context context) {
        // The cache holds the last cloud content that was stored successfully. On first run it is
        // null, and baseUrl and the path list stay unset until the cloud request finishes.
        CloudConfigContent cacheContent = BytesUtils.unmarshall(
                SharedPrefsUtil.getParcelableString(context, "sctx_proxy", "sctx_proxy_content"),
                CloudConfigContent.CREATOR);
        if (cacheContent != null) {
            // setBaseUrl replaces an empty or invalid cached URL with the environment default.
            setBaseUrl(cacheContent.getBaseUrl());
            setRequestPaths(cacheContent.getRequestPaths());
            SLog.i("sctxProxy", "getConfigCache", cacheContent.toString());
        } else {
            SLog.w("sctxProxy", "getConfigCacheFail", "");

        }
    }

    /**
     * 异步从云端加载配置
     *
     * @param context 上下文
     */
    private void loadCloudConfigAsync(Context context) {
        // 异步拉取，不阻塞主线程
        ThreadPoolManager.getInstance().post(() -> loadCloudConfig(context));
    }

    /**
     * 请求云端接口获取路口配置信息 若获取成功则存入sp中
     *
     * @param context 上下文
     */
    private void loadCloudConfig(Context context) {
        try {
            SLog.i("sctxProxy", "loadCloudConfig", "");
            CloudConfigRequest request = new CloudConfigRequest(context);
            // Runs on a pool thread, so the fields below change while the proxy may already be
            // handling requests.
            CloudConfigResponse result = request.execute();
            if (result != null) {
                int errorCode = result.code;
                CloudConfigData data = (CloudConfigData) result.data;
                // Only result code 10000 is applied. Any other code is logged and leaves the
                // current values in place.
                if (errorCode == 10000) {
                    CloudConfigContent content = data.getContent();
                    if (content != null) {
                        SLog.w("sctxProxy", "responseSuccess", content.toString());
                        setBaseUrl(content.getBaseUrl());
                        setRequestPaths(content.getRequestPaths());
                        // The cache is written only after the values are applied, so the next
                        // start's loadConfigCache begins from this content.
                        SharedPrefsUtil.putParcelable(context, "sctx_proxy",
                                "sctx_proxy_content", content);
                    }
                } else {
                    SLog.w("sctxProxy", "responseError", "errorCode:" + errorCode +
                            "|errorMsg:" + result.message);
                }

            }
        } catch (SCTXException e) {
            // Only SCTXException is caught here. A failed request keeps the cached values.
            SExceptionLog.e("sctxProxy", "loadCloudInfo", e);
        }
    }

    /**
     * 获取拦截的请求路径列表
     *
     * @return 配置拦截的路径列表
     */
    public CopyOnWriteArrayList<String> getRequestPaths() {
        // Null until a cache or cloud load has set the list.
        return requestPaths;
    }

    /**
     * 设置拦截的请求路径列表
     *
     * @param paths 拦截的路径列表
     */
    private void setRequestPaths(final CopyOnWriteArrayList<String> paths) {
        this.requestPaths = paths;
    }

    /**
     * 分发路口切换数据给业务
     *
     * @param routeIntersectionInfo 路口切换数据
     */
    public void dispatchRouteIntersection(RouteIntersectionInfo routeIntersectionInfo) {
        // The listener gets every info passed in, including ones marked invalid. Only a valid one
        // is kept as the current intersection.
        if (routeIntersectionListener != null) {
            routeIntersectionListener.onRouteIntersection(routeIntersectionInfo);
        }
        if (routeIntersectionInfo != null) {
            // An invalid info clears the current intersection. A null argument leaves it
            // unchanged.
            setRouteIntersection(routeIntersectionInfo.isValid ? routeIntersectionInfo : null);
        }

    }

    /**
     * 初始化：加载配置
     *
     * @param context 全局上下文
     */
    public void initialize(Context context) {
        // 加载配置（loadConfigOnce 保证仅执行一次）
        loadConfigOnce(context);
    }

    /**
     * 设置baseUrl，为空或无效时使用默认地址
     */
    private void setBaseUrl(String baseUrl) {
        // The fallback depends on ServerEnvConfig.testEnv at the moment of the call, not when the
        // config was requested.
        if (TextUtils.isEmpty(baseUrl) ||
                !PathMatcher.isValidUrl(baseUrl)) {
            this.baseUrl = ServerEnvConfig.testEnv ? "http://shareapi.testing.service.example/"
                    : "https://shareapi.service.example/";
        } else {
            this.baseUrl = baseUrl;
        }
    }

    /**
     * 更新拦截的路口信息，供后续组装为请求体
     *
     * @param nextPayload 路口切换数据
     */
    public void updateNextPayload(String nextPayload) {
        this.nextPayload = nextPayload;
        // This timestamp opens the one-second window that getExtRequestParamByPath checks before
        // attaching nextPayload.
        this.selectTime = System.currentTimeMillis();
    }

    /**
     * 设置拦截的路口切换信息
     *
     * @param intersectionInfo 路口切换数据
     */
    public void setRouteIntersection(RouteIntersectionInfo intersectionInfo) {
        routeIntersection = intersectionInfo;
    }

    /**
     * 获取拦截的路口切换信息设置
     *
     * @return 路口切换数据
     */
    public RouteIntersectionInfo getRouteIntersection() {
        return routeIntersection;
    }


    /**
     * 路口切换监听回调
     *
     * @param listener 回调listener
     */
    public void setRouteIntersectionListener(final DriverRouteManager.OnRouteIntersectionListener listener) {
        this.routeIntersectionListener = listener;
    }

    /**
     * 获取baseUrl信息
     *
     * @return baseUrl信息
     */
    public String getBaseUrl() {
        // Unlike getHostByPath, which returns the stored value as is, this adds a slash to the
        // stored value.
        return !TextUtils.isEmpty(baseUrl) ? baseUrl + "/" : "https://shareapi.service.example/";
    }

    /**
     * An inner, non-static class, so it shares nextPayload, selectTime, routeIntersection, baseUrl
     * and the reload flags with the manager.
     */
    public class NaviNetworkProxy implements AMapNaviNetWorkProxy {
        private final Context context;

        public NaviNetworkProxy(Context context) {
            this.context = context;
        }

        /**
         * 为请求拼接额外参数
         *
         * @param path    请求接口路径
         * @param payLoad 拼车json信息 转义后的json
         * @return 附加的参数列表
         */
        @Override
        public Map<String, String> getExtRequestParamByPath(String path, String payLoad) {
            try {
                Map<String, String> addParamMap = new HashMap<>();
                // cpProduct is added for every path, not only intersection paths, whenever it is
                // non-empty.
                if (!BytesUtils.isEmptyString(BaseRequest.cpProduct)) {
                    addParamMap.put("cpProduct", BaseRequest.cpProduct);
                }
                JSONObject extPayload = new JSONObject();
                // 拼引擎路口数据的url
                if (PathMatcher.matchesRequestPath(path, getRequestPaths())) {
                    long currentTime = System.currentTimeMillis();
                    DriverLog.log(1, true, false,
                            "SCTXProxyManager",
                            null,
                            -1,
                            "getExtRequestParamByPath",
                            "接驾 获取额外路口参数 currentTime is " + currentTime + "; selectIntersectionTime is " + selectTime);

                    // Example: updateNextPayload at 5000 ms and a request at 5800 ms gives 800 ≤
                    // 1000, so the data is attached. A request at 6200 ms gives 1200 and nothing
                    // is attached; the payload stays stored but cannot pass the check until
                    // updated again.
                    if (nextPayload != null && (currentTime - selectTime) <= 1000) {
                        JSONObject intersectionInfo = new JSONObject();
                        // 当前路口payLoad
                        RouteIntersectionInfo currIntersection = routeIntersection;
                        if (currIntersection != null) {
                            intersectionInfo.put("currPayload", currIntersection.getCurrLoc().getPayload());
                        }
                        // 下一个路口payLoad
                        intersectionInfo.put("nextPayload", nextPayload);
                        extPayload.put("intersectionData", intersectionInfo);
                        // Both are reset after use, so each stored payload goes out with at most
                        // one request.
                        selectTime = -1;
                        nextPayload = null;
                        DriverLog.log(1, true, false,
                                "SCTXProxyManager",
                                null,
                                -1,
                                "getExtRequestParamByPath",
                                "接驾 获取额外路口参数 ");
                    } else {
                        DriverLog.log(1, true, false,
                                "SCTXProxyManager",
                                null,
                                -1,
                                "getExtRequestParamByPath",
                                "接驾 获取额外路口参数 ");
                    }
                }
                // 接驾/行程/导航请求附加sdkTraceId
                if (PathMatcher.isPickupPath(path) || PathMatcher.isTripPath(path) || PathMatcher.isGuidePath(path)) {
                    // The trace id goes under "common", separate from "intersectionData", so a
                    // request can carry either section or both.
                    String callUUId = SLogCore.getInstance().getCalculateUUid();
                    if (!TextUtils.isEmpty(callUUId)) {
                        JSONObject commonData = new JSONObject();
                        commonData.put("sdkTraceId", callUUId);
                        extPayload.put("common", commonData);
                    }
                }

                //最后在encode
                if (extPayload.length() > 0) {
                    // The sections are sent as one URL-encoded JSON "payload" parameter, and only
                    // when at least one section was added.
                    addParamMap.put("payload", URLEncoder.encode(extPayload.toString(), "UTF-8"));
                }
                return addParamMap;

            } catch (Exception e) {
                DriverLog.log(3, true, false,
                        "SCTXProxyManager",
                        null,
                        -1,
                        "getExtRequestParamByPath",
                        "接驾 返回路口数据 异常 ", e);
                // Any failure returns null, which also drops the cpProduct parameter that was
                // already added.
                return null;
            }
        }

        /**
         * 获取url请求的host
         *
         * @param path           请求接口路径
         * @param requestContent 请求的内容，json格式
         * @return host地址
         */
        @Override
        public String getHostByPath(String path, String requestContent) {
            // 首次请求时根据baseUrl判断服务端域名是否可用
            if (needReload) {
                // The check runs only on the first call. Whatever baseUrl holds at that moment
                // decides hostAvailable for every later call, and later setBaseUrl calls do not
                // change it.
                needReload = false;
                hostAvailable = !TextUtils.isEmpty(baseUrl);
            }
            // Returns null for paths outside the list or when the host was judged unavailable.
            if (hostAvailable && PathMatcher.isRequestPath(path, getRequestPaths())) {
                int reqId;
                try {
                    // A missing or non-integer openRequestID is logged with id 0.
                    reqId = new JSONObject(requestContent).getInt("openRequestID");
                } catch (JSONException e) {
                    reqId = 0;
                }
                // 请求发出时 记录log中请求发出时间
                if (PathMatcher.isPickupPath(path)) {
                    SLogCore.getInstance().calculateLog("pickupDrivingRequest", reqId);
                } else if (PathMatcher.isTripPath(path)) {
                    SLogCore.getInstance().calculateLog("tripDrivingRequest", reqId);
                } else if (PathMatcher.isGuidePath(path)) {
                    SLogCore.getInstance().calculateLog("guideRequest", reqId);
                }

                // Returns the stored value without the slash that getBaseUrl adds.
                return baseUrl;
            }
            return null;
        }

        /**
         * 提供拼车响应消息回调
         *
         * @param path           请求接口路径
         * @param responseJson   对应路径返回的payload内容，json格式
         * @param requestContent 请求的内容，json格式
         */
        @Override
        public void onResponseExtParam(String path, String responseJson, String requestContent) {
            int reqId;
            try {
                try {
                    // Same id rule as getHostByPath, so a request and its response are logged
                    // under the same id.
                    reqId = new JSONObject(requestContent).getInt("openRequestID");
                } catch (JSONException e) {
                    reqId = 0;
                }
                // 响应返回时 记录log中响应返回时间
                if (PathMatcher.isPickupPath(path)) {
                    SLogCore.getInstance().calculateLog("pickupDrivingResponse", reqId);
                } else if (PathMatcher.isTripPath(path)) {
                    SLogCore.getInstance().calculateLog("tripDrivingResponse", reqId);
                } else if (PathMatcher.isGuidePath(path)) {
                    SLogCore.getInstance().calculateLog("guideResponse", reqId);
                }
                // 引擎的数据在payload字段支持外层透出,
                if (PathMatcher.matchesRequestPath(path, getRequestPaths())) {
                    // An empty response marks the current intersection invalid and dispatches it,
                    // and dispatchRouteIntersection then clears it.
                    if (TextUtils.isEmpty(responseJson)) {
                        if (getRouteIntersection() != null) {
                            getRouteIntersection().isValid = false;
                            dispatchRouteIntersection(getRouteIntersection());
                        }
                        return;
                    }
                    // 解析路口数据返回给上层业务
                    JSONObject responseObject = new JSONObject(responseJson);
                    RouteIntersectionInfo intersectionInfo =
                            RouteIntersectionUtil.parseRouteIntersectionInfo(
                                    responseObject.optJSONObject("intersectionData"));
                    //需要判断当前定位信息是否跟当前切换的路口信息一致，如果一致，则进行切换
                    if (intersectionInfo != null
                            && RouteIntersectionUtil.isOnRoute(intersectionInfo,
                            LocationProvider.getInstance(context).getLastLocation())) {
                        intersectionInfo.isValid = true;
                        dispatchRouteIntersection(intersectionInfo);
                        DriverLog.log(1, true, false,
                                "SCTXProxyManager",
                                null,
                                -1,
                                "onResponseExtParam",
                                "接驾 返回路口切换数据透给业务");
                        return;
                    }
                    // Otherwise the current intersection is cleared without notifying the
                    // listener.
                    setRouteIntersection(null);

                    DriverLog.log(1, true, false,
                            "SCTXProxyManager",
                            null,
                            -1,
                            "onResponseExtParam",
                            "接驾 返回路口切换数据异常或 已离开路口");

                }
            } catch (Exception e) {
                // Any exception, including unparseable response JSON, also clears the current
                // intersection.
                setRouteIntersection(null);
                DriverLog.log(3, true, false,
                        "SCTXProxyManager",
                        null,
                        -1,
                        "onResponseExtParam",
                        "接驾 返回路口数据 异常 " + responseJson, e);
            }
        }
    }
}
