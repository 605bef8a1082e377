package com.ixdevan.module.business.core.http.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import retrofit2.HttpException;

/**
 * 把请求过程中的异常转换为 ApiException
 */
public class ExceptionHelper {
    /** 服务端业务错误 */
    public static final int SERVER_ERROR = 1000;
    /** 数据解析错误 */
    public static final int PARSE_ERROR = 1001;
    /** 网络错误 */
    public static final int NETWORK_ERROR = 1002;
    /** HTTP 协议错误 */
    public static final int HTTP_ERROR = 1003;
    /** 权限错误 */
    public static final int PERMISSION_ERROR = 1004;
    /** 未知错误 */
    public static final int UNKNOWN = 1005;

    /**
     * Never returns null. A null throwable goes to UNKNOWN with a null message.
     */
    public static ApiException handleException(Throwable e) {
        ApiException ex;
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            ex = new ApiException(serverException, SERVER_ERROR);
            // status here is the server's business code, not an HTTP code.
            ex.status = serverException.code;
            ex.message = serverException.message;
            ex.object = serverException.object;
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int httpCode = httpException.code();
            // 401 and 403 count as permission errors. Every other HTTP code, such as 404 or 500,
            // is HTTP_ERROR.
            ex = new ApiException(e, httpCode == 401 || httpCode == 403 ? PERMISSION_ERROR : HTTP_ERROR);
            ex.status = httpCode;
            ex.message = "网络错误(" + httpCode + ")";
            ex.object = e;
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            ex = new ApiException(e, PARSE_ERROR);
            ex.message = "数据解析错误";
            ex.object = e;
        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            // Refused connection, timeout and failed host lookup are treated alike as network
            // errors.
            ex = new ApiException(e, NETWORK_ERROR);
            ex.message = "网络连接失败，请检查网络";
            ex.object = e;
        } else {
            ex = new ApiException(e, UNKNOWN);
            ex.message = e != null ? e.getMessage() : null;
            ex.object = e;
        }
        return ex;
    }
}
