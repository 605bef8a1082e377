package com.ixdevan.module.business.core.http.exception;

/**
 * 服务端返回业务失败时的异常，object 为失败的响应体
 */
public class ServerException extends RuntimeException {
    public int code;
    /**
     * This shadows Throwable's message. The same text also goes to super, so getMessage() returns
     * it too.
     */
    public String message;
    public Object object;

    public ServerException(int code, String message, Object object) {
        super(message);
        this.code = code;
        this.message = message;
        this.object = object;
    }
}
