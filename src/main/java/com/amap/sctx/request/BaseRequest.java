/*
 * Base class for this SDK's HTTP requests: a subclass supplies the path, the parameter map, an
 * optional body and a parser, and this class builds and sends the request. getURL picks a base
 * address (test environment, proxy domain or main domain), and getParams adds the test key,
 * cpProduct and a ts/scode signature to the parameters. execute runs executeWithRetry, which sends
 * through HttpRequestManager and passes the bytes to decodeResponse, then to the subclass's
 * parseResult. Each attempt is logged once. The static cpProduct and altCpProduct fields are
 * shared by all requests. The URL is cached on first use, so fields that shape it must be set
 * before getURL first runs.
 */
package com.amap.sctx.request;

import android.content.Context;
import android.text.TextUtils;

import com.amap.sctx.alclog.util.ALCLogUtils;
import com.amap.sctx.core.SCTXException;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.core.proxy.PathMatcher;
import com.amap.sctx.core.proxy.SctxProxyManager;
import com.amap.sctx.log.LogHelper2;
import com.amap.sctx.log.LogTag;
import com.amap.sctx.log.SctxLog;
import com.amap.sctx.utils.ApiResponseChecker;
import com.amap.sctx.utils.BytesUtils;
import com.cynetia.log.SLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractNetRequest;
import unnamed.DateUtil;
import unnamed.EncodeUtils;
import unnamed.HttpRequestManager;
import unnamed.HttpResponse2;
import unnamed.NetException;
import unnamed.NetRequest;
import unnamed.ProxyUtils;
import unnamed.SignUtils;

/**
 * 网络请求基类
 * @param <T> 请求参数泛型
 * @param <V> 响应结果泛型
 */
public abstract class BaseRequest<T, V> extends AbstractNetRequest {
    // CP标识，overseas为true时使用
    public static String cpProduct;
    // CP标识，overseas为false时使用
    public static String altCpProduct;

    // 上下文
    public Context context;
    // 请求数据
    public T requestData;
    // 请求次数
    public int retryCount = 1;
    // 是否使用八位二进制流
    public boolean useOctetStream = true;
    // 请求方式，取值1或2
    public int requestMode = 1;
    // 是否请求自定义URL
    public boolean hasCustomUrl;
    // 自定义URL
    private String customUrl;
    // 已生成的URL
    private String cachedUrl;
    public boolean debugFlag = false;
    // 是否海外
    public boolean overseas = false;
    // 是否已经记录测试环境key提示
    private boolean keyWarningShown = false;
    // 是否经websocket发送（内容同请求体）
    public boolean useWebSocket = false;

    /**
     * 初始化请求
     *
     * @param context 上下文
     */
    public BaseRequest(Context context) {
        init(context, null);
    }

    /**
     * 初始化请求
     *
     * @param context     上下文
     * @param requestData 请求数据
     */
    public BaseRequest(Context context, T requestData) {
        init(context, requestData);
    }

    /**
     * 解析结果
     *
     * @param json 原始结果
     * @return 返回数据
     * @throws Throwable 如果解析异常就抛异常
     */
    public abstract V parseResult(String json) throws Throwable;

    /**
     * 组装内容
     *
     * @return 组装内容
     */
    public String getQuery() {
        // Default empty query. In this class it only feeds the "query" field of toLogJson.
        return "";
    }

    /**
     * 组装参数
     *
     * @return 组装参数
     */
    public abstract Map<String, String> buildParams();

    /**
     * 获取接口名称path
     *
     * @return 接口名称
     */
    public abstract String getUri();

    /**
     * sdk标识
     *
     * @return 标识
     */
    @Override
    public String getSDKName() {
        return "sctx";
    }

    /**
     * 请求体，默认为null
     *
     * @return 请求体
     */
    @Override
    public byte[] getEntityBytes() {
        // A null body means that, with useOctetStream on, getURL appends the parameters to the URL
        // as a query string.
        return null;
    }

    /**
     * 返回降级数据，不同接口可以重写此方法
     *
     * @return 降级后的结果。默认返回null
     */
    public V getFallbackResult() {
        // Consulted only after the last attempt fails with a NetException. A non-null value is
        // returned in place of throwing.
        return null;
    }

    /**
     * 初始化字段及超时
     *
     * @param context 上下文
     * @param data    请求参数
     */
    private void init(Context context, T data) {
        // Both constructors share this setup: one attempt and 30-second socket and connection
        // timeouts, until a subclass or caller raises retryCount.
        this.context = context;
        this.requestData = data;
        retryCount = 1;
        // socket超时
        setSoTimeout(30000);
        // 连接超时
        setConnectionTimeout(30000);
    }

    /**
     * 拼接基础地址
     */
    private void appendBaseUrl(StringBuilder urlBuilder) {
        // The proxy match is computed before the environment check, but in the test environment
        // the test base URL wins whether or not the path matches.
        boolean isProxyPath = PathMatcher.matchesRequestPath(getUri(), SctxProxyManager.getInstance().getRequestPaths());
        if (!ServerEnvConfig.testEnv) {
            // 走代理域名
            if (isProxyPath) {
                urlBuilder.append(SctxProxyManager.getInstance().getBaseUrl());
            } else {
                // 走主域名
                urlBuilder.append("https://shareapi.amap.com/");
            }
        } else {
            // 走测试环境
            urlBuilder.append(ServerEnvConfig.shareApiBaseUrl);
        }
    }

    /**
     * 解析result
     *
     * @param result 服务器结果
     * @return 解析结果
     * @throws SCTXException 异常
     */
    private V handleResponse(byte[] result) throws SCTXException {
        // Empty response bodies come back as null here, which executeWithRetry still counts as a
        // successful attempt.
        return decodeResponse(result);
    }

    /**
     * 返回指定的url是否需要打印日志，部分日志量很大的地址不需要打印
     *
     * @return boolean
     */
    private boolean isLoggable() {
        // Substring checks run on the full cached URL, query string included, so a parameter value
        // containing one of these fragments also suppresses logging.
        String url = getURL();
        return !url.contains("track/upload")
                && !url.contains("forbid/info")
                && !url.contains("userinfo/query");
    }

    /**
     * 按请求次数执行请求
     *
     * @return 执行结果
     * @throws SCTXException 异常
     */
    private V executeWithRetry() throws SCTXException {
        V result = null;
        int i = 0;
        // 成功时i置为retryCount，失败时在各分支中自增
        while (i < retryCount) {
            // Start time of this attempt, used for the startTime and duration fields in the log
            // JSON.
            long costTime = System.currentTimeMillis();
            JSONObject objJson = new JSONObject();
            StringBuilder logContent = new StringBuilder();
            logContent.append("请求服务接口：").append(getURL());
            HttpResponse2 response = null;
            boolean success = false;
            try {
                objJson.put("startTime", costTime);
                HttpRequestManager httpManager = HttpRequestManager.getInstance(false);
                // The proxy is looked up again on every attempt, so a network change between
                // retries is picked up.
                setProxy(ProxyUtils.getProxy(context));
                response = sendRequest(requestMode, httpManager, this);

                // A null response comes only from sendRequest when requestMode is neither 1 nor 2.
                // It uses up an attempt with no delay, so if every attempt gets null, result stays
                // null.
                if (response != null) {
                    result = handleResponse(response.body);
                    i = retryCount;
                } else {
                    objJson.put("entityNull", "true");
                    i++;
                }
                // Set even when the response was null, so the finally block logs this attempt at
                // info level.
                logContent.append("成功！");
                success = true;
            } catch (NetException e) {
                logContent.append(", 失败！！");

                logContent.append("错误信息：").append(e.getErrorInfo());
                logContent.append(e.getErrorDetail());

                i++;
                // The one-second pause happens only between attempts, never after the last one.
                // With retryCount 3, attempts one and two sleep and attempt three falls through to
                // the fallback or throw branch.
                if (i < retryCount) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        // An interrupted sleep ends retrying at once. Connection-type messages are
                        // folded into one connection error; anything else keeps the NetException's
                        // error info.
                        if ("http连接失败 - ConnectionException".equals(e.getMessage()) || "socket 连接异常 - SocketException".equals(e.getMessage()) || "服务器连接失败 - UnknownServiceException".equals(e.getMessage())) {
                            throw new SCTXException("http或socket连接失败 - ConnectionException");
                        }
                        throw new SCTXException(e.getErrorInfo());
                    }
                    continue;
                } else {
                    V fallback = getFallbackResult();
                    if (fallback != null) {
                        return fallback;
                    }
                    // Unlike the interrupt path, this last-attempt mapping also treats the "未知的错误"
                    // error info as a connection failure.
                    if ("http连接失败 - ConnectionException".equals(e.getMessage()) || "socket 连接异常 - SocketException".equals(e.getMessage()) || "未知的错误".equals(e.getErrorInfo()) || "服务器连接失败 - UnknownServiceException".equals(e.getMessage())) {
                        throw new SCTXException("http或socket连接失败 - ConnectionException");
                    }
                    throw new SCTXException(e.getErrorInfo());
                }
            } catch (SCTXException e) {
                // Raised by the response checker or decodeResponse. Before the last attempt the
                // loop simply runs again, with no sleep. On the last attempt the code, message and
                // stack go into the log JSON before rethrowing.
                i++;
                if (i >= retryCount) {
                    try {
                        JSONObject parseExceptionJson = new JSONObject();
                        parseExceptionJson.put("errorCode", e.getErrorCode());
                        parseExceptionJson.put("errorMsg", e.getErrorMessage());
                        parseExceptionJson.put("stack", ALCLogUtils.getExceptionMessage(e));
                        objJson.put("parseException", parseExceptionJson);
                    } catch (JSONException ex) {
                        // do nothing
                    }
                    throw new SCTXException(e.getErrorCode(), e.getErrorMessage());
                }
            } catch (Throwable th) {
                // Any other failure, including a runtime exception from a subclass parser, ends
                // the loop on the first occurrence without retrying.
                logContent.append(", 异常！！");
                logContent.append(th.getMessage());

                throw new SCTXException("未知错误");
            } finally {
                try {
                    // The finally block runs for every attempt, including ones that throw, so each
                    // attempt produces exactly one log entry. The response's url and statusMessage
                    // are recorded under gsid and csid.
                    objJson.put("endTime", System.currentTimeMillis());
                    objJson.put("duration", System.currentTimeMillis() - costTime);
                    if (response != null) {
                        objJson.put("gsid", response.url);
                        objJson.put("csid", response.statusMessage);
                    }
                    objJson.put("content", logContent.toString());

                    if (isLoggable()) {
                        if (success) {
                            SLog.i(
                                    "sctxNetwork",
                                    "response",
                                    "success",
                                    objJson.toString());
                        } else {
                            SLog.w(
                                    "sctxNetwork",
                                    "response",
                                    "fail",
                                    objJson.toString());
                        }
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Holds the last parsed value, or null when every attempt received a null response.
        return result;
    }

    /**
     * 解析服务器结果
     *
     * @param encryptedResult 服务器结果
     * @return 解析结果
     * @throws SCTXException 异常
     */
    public V decodeResponse(byte[] encryptedResult)
            throws SCTXException {
        V result;
        try {
            // An empty body returns null before the response checker or parser runs.
            String decodeResult = new String(encryptedResult, "utf-8");
            if ("".equals(decodeResult)) {
                return null;
            }
            // The checker runs before parsing. An SCTXException it throws keeps its own code and
            // message, while any other failure becomes a protocol error.
            ApiResponseChecker.checkResponse(context, decodeResult, getUri(), overseas);
            result = parseResult(decodeResult);
        } catch (SCTXException ex) {
            throw ex;
        } catch (Throwable ex) {
            // 解析异常
            throw new SCTXException("协议解析错误 - ProtocolException");
        }
        return result;
    }

    @Override
    public Map<String, String> getParams() {
        // 子类通过buildParams返回参数表，为空时返回null
        Map<String, String> addingParams = buildParams();
        // A null or empty map from buildParams yields null, so no key override, cpProduct or
        // signature is applied.
        if (addingParams != null && addingParams.size() > 0) {

            // 替换为测试环境key
            if (!TextUtils.isEmpty(ServerEnvConfig.overrideHost) && addingParams.containsKey("key")) {
                if (!keyWarningShown) {
                    SctxLog.log(
                            overseas, getUri() + "使用测试环境key：" + ServerEnvConfig.overrideHost,
                            LogHelper2.build(null, new LogTag(false, "AbstractBasicHandler", "getParams")));
                    keyWarningShown = true;
                }
                addingParams.put("key", ServerEnvConfig.overrideHost);
            }

            // 给参数加上cpProduct
            if (overseas) {
                if (!BytesUtils.isEmpty(cpProduct) && !addingParams.containsKey("cpProduct")) {
                    addingParams.put("cpProduct", cpProduct);
                }
            } else {
                if (!BytesUtils.isEmpty(altCpProduct) && !addingParams.containsKey("cpProduct")) {
                    addingParams.put("cpProduct", altCpProduct);
                }
            }

            // Signing is skipped if either ts or scode is already present. The query string is
            // built after the key and cpProduct insertions, so the signature covers them but not
            // ts or scode themselves. A subclass that returns a fresh map on each call is signed
            // again on each getParams call.
            if (!addingParams.containsKey("ts") && !addingParams.containsKey("scode")) {
                String queryStr = DateUtil.buildQueryString(addingParams);
                String timestamp = SignUtils.getTimestamp();
                String scode = SignUtils.getScode(context, timestamp, queryStr);
                addingParams.put("ts", timestamp);
                addingParams.put("scode", scode);
            }
            return addingParams;
        }
        return null;
    }

    @Override
    public Map<String, String> getRequestHead() {
        // A new map is built on every call, so toLogJson can add and remove entries without
        // affecting the request.
        Map<String, String> headMap = new HashMap<String, String>(8);
        // 这里用来适配二进制协议
        if (useOctetStream) {
            headMap.put("Content-Type", "application/octet-stream");
        }
        headMap.put("Accept-Encoding", "gzip");
        headMap.put("User-Agent", ServerEnvConfig.SDK_NAME);
        headMap.put("X-INFO", SignUtils.getXInfo(context));
        headMap.put("platinfo", String.format(Locale.US, "platform=Android&sdkversion=%s&product=%s", ServerEnvConfig.VERSION, "sctx"));
        headMap.put("logversion", "2.1");
        return headMap;
    }

    @Override
    public String getURL() {
        // The first call fixes the URL, including any signed query string. Later changes to
        // customUrl, parameters or body do not appear until a new request object is used.
        if (!TextUtils.isEmpty(cachedUrl)) {
            return cachedUrl;
        }
        StringBuilder url = new StringBuilder();
        // A custom URL replaces both the base address and getUri.
        if (hasCustomUrl) {
            url.append(customUrl);
        } else {
            appendBaseUrl(url);
            String uri = getUri();
            if (!TextUtils.isEmpty(uri)) {
                url.append(uri);
            }
        }
        // 使用八位二进制流且没有请求体时，参数拼接在URL上
        if (useOctetStream) {
            byte[] body = getEntityBytes();
            Map<String, String> addingParams = getParams();
            if (addingParams != null && addingParams.size() > 0) {
                // Parameters go onto the URL only when there is no body. With useOctetStream off
                // they are never appended here.
                if (body == null || body.length == 0) {
                    url.append("?");
                    url.append(encodeParams(addingParams));
                }
            }
        }
        cachedUrl = url.toString();
        return cachedUrl;
    }

    /**
     * 设置自定义URL
     *
     * @param customUrl 自定义URL
     */
    public void setCustomUrl(String customUrl) {
        // Empty input is ignored and leaves any earlier custom URL in place. Calling this after
        // getURL has cached a URL has no effect on the address.
        if (!TextUtils.isEmpty(customUrl)) {
            this.customUrl = customUrl;
            this.hasCustomUrl = true;
        }
    }

    /**
     * 生成请求日志.
     *
     * @return 请求日志
     */
    public String toLogJson() {
        JSONObject logJson = new JSONObject();
        try {
            // getParams runs again here, so a subclass returning a fresh map gets a new ts/scode
            // pair that can differ from the one in the cached URL.
            Map<String, String> bizData = getParams();
            // 请求参数
            logJson.put("query", getQuery());
            // 路径上的参数
            logJson.put("params", encodeParams(bizData));
            // sourceFlag
            if (PathMatcher.matchesRequestPath(getUri(), SctxProxyManager.getInstance().getRequestPaths())) {
                logJson.put("sourceFlag", "shareapi");
            }
            // 请求头部
            Map<String, String> reqHeader = getRequestHead();
            // 补充csid字段
            reqHeader.put("csid", BytesUtils.generateCsid());

            if (reqHeader.size() > 0) {
                // 去掉X-INFO(记录了设备信息)
                reqHeader.remove("X-INFO");
                JSONObject headObj = new JSONObject();
                for (Map.Entry<String, String> entry : reqHeader.entrySet()) {
                    String key = entry.getKey();
                    headObj.put(entry.getKey(), entry.getValue());
                }
                logJson.put("headers", headObj);
            }
            // 请求体
            byte[] b = this.getEntityBytes();
            String bs = EncodeUtils.encode(b);
            logJson.put("body", bs);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return logJson.toString();
    }

    /**
     * 发送HTTP请求
     *
     * @param requestMode 请求方式，1或2，其他值返回null
     * @param client      httpManager
     * @param request     当前类
     * @return 响应结果
     * @throws NetException 抛异常
     */
    public HttpResponse2 sendRequest(int requestMode, HttpRequestManager client, NetRequest request)
            throws NetException {
        // Mode 1 passes false and mode 2 passes true to the same transport calls. useOctetStream
        // chooses between the binary and plain senders.
        if (requestMode == 1) {
            if (useOctetStream) {
                return client.sendOctetStream(request, false);
            } else {
                return client.sendPlain(request, false);
            }
        } else if (requestMode == 2) {
            if (useOctetStream) {
                return client.sendOctetStream(request, true);
            } else {
                return client.sendPlain(request, true);
            }
        } else {
            return null;
        }
    }

    /**
     * 组装键值对
     *
     * @param params 参数表
     * @return 返回组装的字符串
     */
    private String encodeParams(Map<String, String> params) {
        // Null input gives null, and null values encode as empty strings. Pairs follow the map's
        // iteration order, for example {"a":"x y","b":null} becomes "a=x+y&b=". The one-argument
        // URLEncoder.encode uses the platform default charset.
        StringBuilder query = null;
        if (params != null) {
            query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                if (query.length() > 0) {
                    query.append("&");
                }
                query.append(URLEncoder.encode(key));
                query.append("=");
                query.append(URLEncoder.encode(value));
            }
        }
        return query != null ? query.toString() : null;
    }

    /**
     * websocket发送的内容：请求体的文本
     *
     * @return 请求内容
     */
    public String buildRequestContent() {
        byte[] body = getEntityBytes();
        // Used when useWebSocket is set. A null body is sent as an empty string, otherwise the
        // bytes are read as UTF-8.
        return body == null ? "" : new String(body, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * 执行
     *
     * @return 执行结果
     * @throws SCTXException 异常
     */
    public V execute() throws SCTXException {
        // Public entry point. It returns the parsed result, the fallback, or null, or throws
        // SCTXException as decided in executeWithRetry.
        return executeWithRetry();
    }
}
