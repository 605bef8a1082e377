/*
 * Sends startup tasks to an executor or runs them on the calling thread, and handles each finished
 * task's result. dispatch either reuses a result cached in ServiceRegistry2 or runs a
 * StartupRunnable that gets this dispatcher as its result callback. onResult then releases awaited
 * tasks, passes the result to dependent children and counts completions up to totalCount. At that
 * point the batch callback receives the cost data on a worker thread. resetCounters must run
 * before dispatching starts.
 */
package unnamed

import android.content.Context
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

class StartupDispatcher(
    private val context: Context,
    private val needAwaitCount: AtomicInteger,
    private val latch: CountDownLatch?,
    private val totalCount: Int,
    private val callback: BatchCallback?
) : ResultCallback5 {

    /**
     * Stays null until resetCounters runs. While it is null, every completion counts as 0, so the
     * batch callback fires only when totalCount is 0.
     */
    private var completedCount: AtomicInteger? = null

    override fun onResult(
        dependencyParent: StartupTask<*>,
        result: Any?,
        sortStore: StartupSortStore
    ) {
        // 处理需要等待的任务完成逻辑
        if (dependencyParent.isNeedAwait && !dependencyParent.isCallOnMainThread) {
            // Only tasks that need awaiting and run off the main thread decrement the await
            // counter and the latch.
            needAwaitCount.decrementAndGet()
            latch?.countDown()
        }

        // 通知依赖于这个任务的其他任务准备就绪
        val children = sortStore.startupChildrenMap[getClassUniqueKey(dependencyParent.javaClass)]

        children?.forEach { childName ->
            val childStartup = sortStore.startupMap[childName] as StartupTask<*>? ?: return@forEach
            childStartup.notifyDependent(dependencyParent, result)

            // 当前任务需要在主线程等待时先登记子任务，否则直接通知子任务
            if (dependencyParent.isWaitOnMainThread()) {
                dependencyParent.register(childStartup)
            } else {
                childStartup.startNextIfReady()
            }
        }

        val currentCompleted = completedCount?.incrementAndGet() ?: 0
        // For example, after resetCounters with totalCount 3, the third result raises the counter
        // to 3 and triggers the end mark and the callback.
        if (currentCompleted == totalCount) {
            StartupCostTracker.markEnd()
            callback?.let { cb ->
                StartupExecutors.instance.workerExecutor.execute {
                    val elapsedTime = StartupCostTracker.elapsedTime
                    val startupCostList = CollectionUtils.toList(StartupCostTracker.costTimesMap.values)
                    // 将数据传递给回调
                    cb.onBatchReady(elapsedTime, startupCostList)
                }
            }
        }
    }

    /**
     * 分发启动任务
     *
     * @param startup 要执行的启动任务
     * @param sortStore 任务排序后的存储容器
     */
    fun dispatch(startup: StartupTask<*>, sortStore: StartupSortStore) {
        // 记录任务执行日志
        StartupLogger.log {
            "${startup.javaClass.simpleName} being dispatching, onMainThread ${startup.isCallOnMainThread}."
        }

        val startupClass = startup.javaClass
        if (ServiceRegistry2.getInstance().contains(startupClass)) {
            // 如果缓存中有结果，直接返回
            val cachedResult = ServiceRegistry2.getInstance().get(startupClass)
            StartupLogger.log { "${startupClass.simpleName} was completed, result from cache." }
            // A cached result is delivered synchronously, so children are notified without the
            // task running again.
            onResult(startup, cachedResult, sortStore)
        } else {
            // 构建要执行的 Runnable
            val runnable = StartupRunnable(context, startup, sortStore, this)
            if (!startup.isCallOnMainThread) {
                // 在指定的线程池中执行任务
                startup.executor.execute(runnable)
            } else {
                // 直接在当前线程执行
                runnable.run()
            }
        }
    }

    fun resetCounters() {
        completedCount = AtomicInteger()
        StartupCostTracker.markStart()
    }
}
