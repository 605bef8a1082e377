package unnamed

public interface StatusListener2 : BaseListener {
    fun onProgress(progress: Int)

    /**
     * 回传手势检测匹配度
     * @param order 动作顺序
     * @param value 匹配度
     */
    fun onProgressValue(order: Int, value: Int)

    /**
     * 检测延时完成，带最后一条错误码
     */
    fun onDelayedFinish(code: Int)

    /**
     * Reports a changed tip code; onFinish and onDelayedFinish carry final codes.
     */
    fun onTipChanged(code: Int)

    fun onFinish(code: Int)
}
