/*
 * Uploads the binary body of each HTTP request as a log record, and offers no other network
 * operation. sendHttp gives every call a new id from a shared counter, rejects a null request or
 * body, and otherwise posts sendLog to the network thread pool, returning the id at once. sendLog
 * has getALCUploadQuery wrap the decoded body with device and SDK identity fields, picks the
 * upload URL from a group header, runs the request and logs the result. download, cancel, getHost
 * and sendAos do no work and return -1, nothing or "".
 */
package com.amap.sctx.alclog.net;

import com.amap.location.support.icecream.MD5Util;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.util.ALCLogUtils;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.request.CloudResult;
import com.amap.sctx.request.alclog.upload.AlcUploadQuery;
import com.amap.sctx.request.alclog.upload.LogUploadRequest;
import com.amap.sctx.utils.ThreadPoolManager;
import com.cynetia.log.SLog;
import com.cynetia.log.SRLog;
import com.cynetia.network.api.http.IHttpService;
import com.cynetia.network.api.http.body.RequestBinaryBody;
import com.cynetia.network.api.http.callback.Callback;
import com.cynetia.network.api.http.callback.DownloadCallback;
import com.cynetia.network.api.http.request.AosRequest;
import com.cynetia.network.api.http.request.DownloadRequest;
import com.cynetia.network.api.http.request.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpServiceImpl implements IHttpService {

    private static final String LBS_GROUP_NAME = "vmap";
    private static final String GROUP_NAME_KEY = "slog-group-name";
    /**
     * Shared by every sendHttp call, including concurrent ones; incrementAndGet gives each call a
     * distinct id, and the first id is 1.
     */
    private final AtomicInteger mReqId = new AtomicInteger(0);

    @Override
    public int sendHttp(HttpRequest request, Callback callback) {
        // The id is taken before the null check, so a rejected request still uses up an id. In
        // that case the callback is not called here.
        int requestId = createReqId();

        if (request == null || request.getBody() == null) {
            SRLog.e("sctxSLog", "sendLog", "sendLogFailRetryIO",
                    "request is null || request.getBody() is null");
            return requestId;
        }

        // The upload runs later on a pool thread, so the returned id says nothing about whether
        // the upload succeeded.
        ThreadPoolManager.getInstance().postNet(() -> sendLog(request, callback, requestId));
        return requestId;
    }

    /**
     * nativeCode is the id that sendHttp returned, and it is passed to LogUploadRequest together
     * with the callback. Any exception thrown while building or running the upload is caught and
     * logged here, so it never reaches the pool thread.
     */
    private void sendLog(HttpRequest request, Callback callback, int nativeCode) {
        try {
            LogUploadRequest logUploadRequest = new LogUploadRequest(SCTXConfig.getApplicationContext(),
                    getALCUploadQuery(request), callback, nativeCode);
            String groupName = request.getHeaders() != null ? request.getHeaders().get(GROUP_NAME_KEY) : null;
            // A missing header map or missing key gives null, which keeps the default URL. Only a
            // name other than "vmap" switches to ServerEnvConfig.logUploadUrl: "vmap" keeps the
            // default, and "other" uses the custom URL.
            if (groupName != null && !groupName.equals(LBS_GROUP_NAME)) {
                logUploadRequest.setCustomUrl(ServerEnvConfig.logUploadUrl);
            }
            SLog.i("sctxSLog", "sendLog", "startSendLog", "groupName: " + groupName);
            CloudResult uploadResult = logUploadRequest.execute();
            // Result code 10000 counts as success. Any other code is logged together with the
            // server message.
            if (uploadResult.code == 10000) {
                SLog.i("sctxSLog", "sendLog", "sendLogSuccess", "groupName:" + groupName + "| nativeCode : " + nativeCode);
            } else {
                SRLog.e("sctxSLog", "sendLog", "sendLogFail",
                        "groupName:" + groupName + "| errorCode:" + uploadResult.code + "| errorMessage : " + uploadResult.message);
            }
        } catch (Exception ex) {
            SRLog.e("sctxSLog", "sendLog", "sendLogFailRetryIO", "Exception : " + ALCLogUtils.getExceptionMessage(ex));
        }
    }

    private int createReqId() {
        return mReqId.incrementAndGet();
    }

    /**
     * The device id fills deviceId, clientId and deviceKey; the adiu fills adiu and userId; the
     * SDK version fills sdkVersion, appVersion and sdkVer. timestamp and createTime read the clock
     * separately, so they can differ by a millisecond.
     */
    private AlcUploadQuery getALCUploadQuery(HttpRequest request) throws UnsupportedEncodingException {
        String devicesId = SCTXConfig.getDeviceId(SCTXConfig.getApplicationContext());
        String adiu = SCTXConfig.getAdiu();
        AlcUploadQuery mAlcUploadQuery = new AlcUploadQuery();
        mAlcUploadQuery.setAdiu(adiu);
        mAlcUploadQuery.setType(0);
        String version = ServerEnvConfig.VERSION;
        mAlcUploadQuery.setSdkVersion(version);
        mAlcUploadQuery.setDeviceId(devicesId);
        mAlcUploadQuery.setPlatform("android");
        mAlcUploadQuery.setTimestamp(System.currentTimeMillis());
        mAlcUploadQuery.setClientId(devicesId);
        mAlcUploadQuery.setCreateTime(System.currentTimeMillis());
        mAlcUploadQuery.setAppVersion(version);
        mAlcUploadQuery.setUserId(adiu);
        mAlcUploadQuery.setAppName("cynetia.sctxsdk");
        mAlcUploadQuery.setDeviceKey(devicesId);
        mAlcUploadQuery.setSdkVer(version);
        mAlcUploadQuery.setLogType("3");
        // When called from sendLog, this is the id of the pool thread, not of the thread that
        // called sendHttp.
        mAlcUploadQuery.setThreadId(String.valueOf(Thread.currentThread().getId()));
        // The cast expects a RequestBinaryBody. Any other body type throws ClassCastException,
        // which sendLog catches and logs.
        RequestBinaryBody binaryBody = (RequestBinaryBody) request.getBody();
        byte[] data = binaryBody.getData();
        String logContent = new String(data, "utf-8");
        // 设置Content
        String md5 = MD5Util.MD5(logContent);
        // The digest is taken over the decoded string rather than the raw bytes, so it matches the
        // content field set next.
        mAlcUploadQuery.setMd5(md5);
        mAlcUploadQuery.setContent(logContent);
        return mAlcUploadQuery;
    }

    /**
     * Returns -1 and never calls the download callback.
     */
    @Override
    public int download(DownloadRequest request, DownloadCallback callback) {
        return -1;
    }

    @Override
    public void cancel(int seq) {

    }

    @Override
    public String getHost(String url) {
        return "";
    }

    @Override
    public int sendAos(AosRequest request, Callback callback) {
        return -1;
    }
}
