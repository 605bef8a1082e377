/*
 * Sends HttpRequest objects through one OkHttp client and hands each outcome to a
 * NetworkDispatcher built on a main-looper Handler. The client uses 15-second timeouts, redirect
 * following, connection retry and a BrotliInterceptor. send() validates the request, stamps
 * statistics and calls startRequest; sendInternal then builds the OkHttp request via
 * request2Params and enqueues it. The asynchronous callback classifies the status, wraps the body
 * into the callback's generic response type, and posts either a response or an error.
 * finishRequest runs after every non-cancelled response, but not on errors posted from send() or
 * onFailure.
 */
package com.autonavi.core.network.inter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.core.network.impl.adapt.OhHttpResponseImpl;
import com.autonavi.core.network.impl.http.HTTP;
import com.autonavi.core.network.impl.http.response.HurlProgressCallback;
import com.autonavi.core.network.impl.util.IOUtils;
import com.autonavi.core.network.inter.dependence.INetResponse;
import com.autonavi.core.network.inter.filter.BrotliInterceptor;
import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.request.MultipartRequest;
import com.autonavi.core.network.inter.request.PostRequest;
import com.autonavi.core.network.inter.request.ProgressMultipartBody;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.inter.response.ResponseCallback;
import com.autonavi.core.network.inter.response.ResponseCallbackOnUi;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.core.network.inter.response.UploadProgressCallback;
import com.autonavi.core.network.inter.util.ReflectUtil;
import com.autonavi.core.network.inter.util.Util;
import com.autonavi.core.network.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkOkHttpClient implements INetworkClient {
    private static final String TAG = "ANet-NetworkOkHttpClient";

    /**
     * Built once in the constructor and shared by every send(); its dispatcher's queued-call count
     * is recorded per request as requestWaitQueueSize.
     */
    private OkHttpClient mOkHttpClient;

    /**
     * Applied separately to connect, write and read, so a whole call can take longer than 15
     * seconds in total.
     */
    private static final int TIMEOUT = 15;  // seconds

    /** 所有回调做线程调度 */
    private final NetworkDispatcher mResponseDelivery;

    /**
     * Null until setUploadProgressCallback gets a non-null callback; request2Params points it at
     * mUploadProgressForwarder before each multipart upload.
     */
    private WeakReference<UploadProgressCallback> mUploadProgressWeakReference = null;

    /** Forwards upload progress to the dispatcher; held strongly for the client's lifetime. */
    private final UploadProgressCallback mUploadProgressForwarder = new UploadProgressCallback() {
        // The forwarder must be a field because InternalHurlProgressCallback and
        // mUploadProgressWeakReference reach it only through weak references; a callback with no
        // other strong holder could be collected mid-upload and progress would stop.
        @Override
        public void onProgress(final HttpRequest request, final long finished, final long total) {
            mResponseDelivery.postUploadProgress(request, finished, total);
        }
    };



    /**
     * The JVM builds INSTANCE, and so runs the private constructor, once on first access, such as
     * through getInstance(); class initialization makes that thread-safe without locking.
     */
    public static class SingletonHolder {
        public static final NetworkOkHttpClient INSTANCE = new NetworkOkHttpClient();

        private SingletonHolder() {}
    }

    public static NetworkOkHttpClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private NetworkOkHttpClient() {
        // Handler(Looper.getMainLooper()) posts to the main thread, which is where the dispatcher
        // can deliver callbacks.
        mResponseDelivery = new  NetworkDispatcher(new Handler(Looper.getMainLooper()));

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true);

        // Added as an application interceptor, so OkHttp invokes it once per call, outside its own
        // retry and redirect handling.
        builder.addInterceptor(new BrotliInterceptor());

        mOkHttpClient = builder.build();
    }

    /**
     * Turns the two-argument progress of ProgressMultipartBody into the three-argument
     * UploadProgressCallback by adding the request. Both the request and the callback are held
     * weakly. Progress is silently dropped once either has been collected or when the reference
     * object itself is null.
     */
    public static class InternalHurlProgressCallback implements HurlProgressCallback {
        private WeakReference<HttpRequest> mRequestRef;
        private WeakReference<UploadProgressCallback> mCallbackRef;

        private InternalHurlProgressCallback(HttpRequest request, WeakReference<UploadProgressCallback> callbackRef) {
            this.mRequestRef = new WeakReference<>(request);
            this.mCallbackRef = callbackRef;
        }

        @Override
        public void onProgress(long finished, long total) {
            HttpRequest request = mRequestRef.get();
            WeakReference<UploadProgressCallback> ref=  mCallbackRef;
            UploadProgressCallback callback = ref == null ? null : ref.get();
            if (request != null && callback != null) {
                callback.onProgress(request, finished, total);
            }
        }
    }

    /**
     * Only marks statistics and notifies the dispatcher; the OkHttp Call is not touched here.
     * onResponse checks both call.isCanceled() and request.isCancelled() to drop a late result.
     */
    @Override
    public void cancel(@NonNull HttpRequest request) {

        if (Logger.isLogEnable(3)) {
            Logger.d(TAG, "cancel request,url:" + request.getUrl());
        }

        request.requestStatistics.mark("-cancel");

        mResponseDelivery.cancel(request);

    }

    /**
     * 发起请求
     */
    @Override
    public <T extends HttpResponse> void send(@NonNull final HttpRequest request, @Nullable final ResponseCallback<T> callback) {


        // An invalid request gets postError with errorCode 3 and returns before startRequest and
        // before any OkHttp call is made.
        if (!request.isValid()) {
            final ResponseException mException = new ResponseException("invalid request!");
            mException.errorCode = 3;
            mResponseDelivery.postError(callback, request, mException);
            return;
        }


        request.requestStatistics.start = System.currentTimeMillis();
        request.requestStatistics.mark("startAsync");

        // startRequest runs before sendInternal enqueues the call, so it precedes any
        // callback-driven postResponse, postError or finishRequest for this request. Synchronous
        // failures while building the request reach postError through the catch; examples are a
        // URL rejected by builder.url or a content type rejected by MediaType.get.
        mResponseDelivery.startRequest(request, callback);
        try {
            sendInternal(request, callback);
        } catch (final Exception e) {
            final ResponseException mException = ResponseException.exception2ResponseException(e);

            mResponseDelivery.postError(callback, request, mException);
        }

    }


    /**
     * Called just before postResponse; it copies the result into statistics only when getResult()
     * is a String. A throwing getResult() is logged and does not block delivery.
     */
    private <T extends HttpResponse> void onOkHttpResponse(HttpRequest req,T response){


        try {
            if  (response.getResult() instanceof String) {
                req.requestStatistics.responseBodyString = response.getResult();
            }
        }catch (Exception e){
            Logger.e(TAG, "onResponse exception: " + e.getMessage());
        }
    }

    /**
     * Fills request statistics, builds the OkHttp request and enqueues it. The Callback runs on an
     * OkHttp worker thread, so everything it reports goes through mResponseDelivery.
     */
    private <T extends HttpResponse> void sendInternal(final HttpRequest request, @Nullable final ResponseCallback<T> callback)
    throws Exception {
        request.requestStatistics.url = request.getUrl();
        request.requestStatistics.requestHeaders = request.getHeaders();
        if (request instanceof PostRequest) {
            request.requestStatistics.body = ((PostRequest) request).getBody();
        }

        Request.Builder builder = request2Params(request);

        builder.url(request.getUrl());
        request.requestStatistics.requestStartTime = System.currentTimeMillis();
        // Read before enqueue, so the count covers only calls already waiting, not this one.
        request.requestStatistics.requestWaitQueueSize = mOkHttpClient.dispatcher().queuedCallsCount();

        if (Logger.isLogEnable(3)) {
            Logger.d(TAG, "request:" + request);
        }

        mOkHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (Logger.isLogEnable(3)) {
                    Logger.d(TAG, "onFailure:" + e.getMessage());
                }
                // Unlike onResponse, this path never calls finishRequest.
                request.requestStatistics.receiveStartTime = System.currentTimeMillis();
                request.requestStatistics.result = HTTP.FAIL;
                final ResponseException exception = ResponseException.exception2ResponseException(e);
                mResponseDelivery.postError(callback, request, exception);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A cancelled request returns without a callback and skips finishRequest, and its
                // response is closed here.
                if (call.isCanceled() || request.isCancelled()) {
                    request.requestStatistics.mark("canceled");
                    response.close();
                    return;
                }
                request.requestStatistics.receiveStartTime = System.currentTimeMillis();

                INetResponse INetResponse = null;

                try {
                    // The response class comes from the callback's generic type argument, resolved
                    // against ResponseCallbackOnUi when the callback is one and against
                    // ResponseCallback otherwise. A null callback or an unresolvable type leaves
                    // clazz null.
                    Type type = callback == null ? null : ReflectUtil.getParameterizedType(
                            callback.getClass(), callback instanceof ResponseCallbackOnUi ?
                                    ResponseCallbackOnUi.class : ResponseCallback.class, 0);
                    Class<T> clazz = type == null ? null : (Class<T>) type;
                    int code = response.code();
                    request.requestStatistics.statusCode = code;
                    // Success means 200 through 399 plus HTTP.RESPONSE_CODE_RANGE_NOT_SATISFIABLE.
                    // For example, 304 is recorded as SUCCESS and 404 as FAIL.
                    if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_BAD_REQUEST || code == HTTP.RESPONSE_CODE_RANGE_NOT_SATISFIABLE) {
                        request.requestStatistics.result = HTTP.SUCCESS;
                    }else {
                        request.requestStatistics.result = HTTP.FAIL;
                    }

                    // The wrapper snapshots the status and headers, but the body stream stays
                    // open; it is handed to the wrapped response, or closed by the catch below on
                    // failure.
                    INetResponse = new OhHttpResponseImpl(response);
                    if (clazz == null) { // need not handle response.
                        IOUtils.closeQuietly(INetResponse.getBodyInputStream());
                        // Thrown so that the catch posts an error and finally still calls
                        // finishRequest; a null callback therefore gets postError rather than
                        // postResponse.
                        throw new ResponseException("do not need a response!");
                    }

                    // Wrapping happens before getContentLength, so when Content-Length is missing,
                    // the recorded size reflects what wrapResponse has read so far.
                    T httpResponse = Util.wrapResponse(request, clazz, INetResponse);
                    request.requestStatistics.recDataSize = INetResponse.getContentLength();
                    request.requestStatistics.requestEndTime = System.currentTimeMillis();

                    httpResponse.setRequest(request);

                    int statusCode = INetResponse.getStatusCode();
                    request.requestStatistics.mark("-statusCode" + statusCode);
                    // Uses the same success rule as the statistics classification above.
                    if (statusCode >= HttpURLConnection.HTTP_OK && statusCode < HttpURLConnection.HTTP_BAD_REQUEST || statusCode == HTTP.RESPONSE_CODE_RANGE_NOT_SATISFIABLE) {
                        onOkHttpResponse(request,httpResponse);
                        mResponseDelivery.postResponse(callback, request, httpResponse);
                    } else {
                        IOUtils.closeQuietly(INetResponse.getBodyInputStream());
                        // 请求失败
                        ResponseException mException = new ResponseException("server error, code = " + statusCode);
                        // The wrapped response travels with the exception so the error callback
                        // can still read its status and headers; errorCode takes
                        // httpResponse.getStatusCode(), for example 500.
                        mException.response = httpResponse;
                        mException.errorCode = httpResponse.getStatusCode();
                        throw mException;
                    }

                } catch (final Exception e) {
                    final ResponseException mException = ResponseException.exception2ResponseException(e);
                    mResponseDelivery.postError(callback, request, mException);
                    IOUtils.closeQuietly(INetResponse != null ? INetResponse.getBodyInputStream() : null);
                } finally {
                    request.requestStatistics.mark("-finishRequest");
                    // Runs on every non-cancelled response, after either postResponse or
                    // postError, including when wrapping or the response class lookup threw.
                    mResponseDelivery.finishRequest(request);
                }
            }
        });
    }


    /**
     * Only method value 1 gets a body, and MultipartRequest is tested before PostRequest. A
     * PostRequest with a null body, and every other case, keeps the builder's default GET. Headers
     * are set last from request.getHeaders().
     */
    private Request.Builder request2Params(HttpRequest request){

        Request.Builder reqBuilder = new Request.Builder();

        if (request.getMethod() == 1 ) {

            if (request instanceof MultipartRequest) {

                List<MultipartRequest.MultiPartKV> multiPartKVList = ((MultipartRequest) request).getMultipartParam();

                MultipartBody.Builder multipartBuilder=  new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);

                for (MultipartRequest.MultiPartKV kv: multiPartKVList) {
                    File file = kv.file;
                    // A file part takes precedence over content, and an entry with neither a file
                    // nor non-empty content is skipped. If no part remains,
                    // MultipartBody.Builder.build() throws, and send() posts that as an error.
                    if (file !=null){
                        multipartBuilder.addFormDataPart(kv.paramName,file.getName(),RequestBody.create(MediaType.parse("application/octet-stream"),kv.file));
                    }else {
                        if (!TextUtils.isEmpty(kv.content)) {

                            multipartBuilder.addFormDataPart(kv.paramName,kv.content);
                        }
                    }
                }

                // Points the weak reference at the forwarder before every upload, replacing any
                // callback set earlier through setUploadProgressCallback. The progress callback
                // below captures this reference object.
                setUploadProgressCallback(mUploadProgressForwarder);

                ProgressMultipartBody  progressMultipartBody = new ProgressMultipartBody(multipartBuilder.build(),new InternalHurlProgressCallback(request, mUploadProgressWeakReference));
                reqBuilder.post(progressMultipartBody);

            }else if (request instanceof PostRequest) {
                PostRequest postRequest = (PostRequest) request;
                if (postRequest.getBody() != null) {
                    RequestBody requestBody = RequestBody.create(MediaType.get(postRequest.getContentType()), postRequest.getBody());
                    reqBuilder.post(requestBody);
                }
            }
        }

        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            // Header names and values are validated here, and an illegal character throws; send()
            // reports that through postError.
            headerBuilder.add(entry.getKey(), entry.getValue());
        }
        reqBuilder.headers(headerBuilder.build());


        return reqBuilder;
    }


    /**
     * A null argument is ignored and keeps the current reference. The callback is held only
     * weakly, so the caller must keep it alive, and the next multipart request overwrites it with
     * the forwarder.
     */
    public void setUploadProgressCallback(UploadProgressCallback uploadProgressCallback) {
        if (uploadProgressCallback != null) {
            mUploadProgressWeakReference = new WeakReference<>(uploadProgressCallback);
        }
    }



    public void shutdown() {
        if (Logger.isLogEnable(4)) {
            Logger.i(TAG, "shutdown");
        }
        // Cancels both queued and running calls; a cancelled call that still delivers a response
        // is dropped by the isCanceled check in onResponse. The client stays usable for new sends
        // afterwards.
        mOkHttpClient.dispatcher().cancelAll();
    }



}
