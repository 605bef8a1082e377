package unnamed;

/**
 * Receives errors together with an ErrorReport describing what failed.
 */
public interface ErrorCallback {

    /**
     * 错误回调
     *
     * @param exception 抛出的异常对象
     * @param context   错误相关的上下文信息
     */
    void onError(Exception exception, ErrorReport context);

}
