package com.ixdevan.module.business.core.http.exception;

/**
 * 统一的接口异常：code 为错误类别，status 为服务端业务状态，object 为原始响应或异常
 */
public class ApiException extends Exception {
    public int code;
    /**
     * Holds the HTTP code or the server's business code, and stays 0 for other failures.
     */
    public int status;
    public String message;
    public Object object;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
