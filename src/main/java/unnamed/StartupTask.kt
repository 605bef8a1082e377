package unnamed

import android.content.Context

/**
 * 启动任务接口，继承自监听器和配置接口
 */
interface StartupTask<T> : StartupListener, StartupOptions {

    /**
     * 执行具体的启动任务
     *
     * @param context 上下文
     *
     * @return 任务执行结果
     */
    fun create(context: Context): T?

    /**
     * 当前任务依赖的任务
     *
     * @return The tasks on which it depends.
     */
    @Deprecated("Used dependenciesByName instead", ReplaceWith("dependenciesByName()"))
    fun dependencies(): List<Class<out StartupTask<*>>>?

    /**
     * 当前任务依赖的任务名称
     *
     * @return 依赖的任务集合
     */
    fun dependenciesByName2(): List<String>?

    /**
     * 主线程是否等待
     */
    fun isWaitOnMainThread(): Boolean

    /**
     * 任务优先级
     *
     * @return 优先级
     */
    fun priority(): Int

    /**
     * 接收所依赖的任务传递过来的结果
     *
     * @param dependent 本任务所依赖的任务
     * @param result    上述任务返回的结果
     */
    fun notifyDependent(dependent: StartupTask<*>, result: Any?)

    /**
     * 注册一个监听器
     *
     * @param listener 监听器
     */
    fun register(listener: StartupListener)
}
