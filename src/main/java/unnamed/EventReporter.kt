package unnamed

import android.app.Application

/**
 * 事件上报接口
 */
interface EventReporter {
    /**
     * begin is evaluated once, when the companion is first initialised.
     */
    companion object Holder {
        val begin = begin()

        fun begin(): Boolean {
            return true
        }
    }

    /**
     * 初始化方法
     */
    fun init(application: Application, initConfig: InitConfig)

    /**
     * Implementations must return a non-null channel string.
     */
    fun getChannel():String

    /**
     * 设置用户ID
     * @param userId 用户ID
     */
    fun setUserId(userId: String)

    /**
     * 上报事件
     *
     * @param payload 上报的数据
     */
    fun sendLifecycleEvent(payload: EventPayload)

    /**
     * 上报会话级事件
     *
     * @param payload 会话事件数据
     */
    fun sendSessionEvent(payload: SessionEventPayload)
}
