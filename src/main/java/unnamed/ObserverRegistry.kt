/*
 * Keeps lifecycle observers for one owner and, on the main thread, passes each lifecycle event
 * first to a shared dispatcher and then to every registered observer through its wrapper. The
 * owner is held weakly, so once it is collected, events are dropped before reaching the dispatcher
 * or observers. handleLifecycleEvent throws IllegalStateException when called off the main thread.
 */
package unnamed

import android.os.Looper
import androidx.annotation.MainThread
import java.lang.ref.WeakReference

open class ObserverRegistry(
    provide: LifecycleOwner,
    private val dispatcher: LifecycleDispatcher = LifecycleObserverRegistry,
) : LifecycleObserverRegistry2 {

    // 弱引用防止内存泄露
    private val provider: WeakReference<LifecycleOwner?> = WeakReference<LifecycleOwner?>(provide)

    // 订阅的生命周期观察者
    private val observers = HashMap<LifecycleObserver, ObserverWrapper>()

    override fun addObserver(observer: LifecycleObserver) {
        // Observers are HashMap keys, so adding the same one again replaces its wrapper instead of
        // registering it twice.
        observers[observer] = ObserverWrapper(observer)
    }

    /**
     * 防止非主线程中调用
     */
    private fun enforceMainThread() {
        // 如果不在主线程中抛出异常
        if (!(Looper.myLooper() == Looper.getMainLooper())) {
            throw IllegalStateException("Method handleLifecycleEvent must be called on the main thread")
        }
    }

    /**
     * 调度生命周期变更事件
     *
     * @param event 生命周期事件
     */
    @MainThread
    open fun handleLifecycleEvent(event: LifecycleEvent) {
        enforceMainThread()
        // The return inside this inline let exits handleLifecycleEvent itself; observers are then
        // called in HashMap order, which is not fixed.
        provider.get().let { provider ->
            // 如果生命周期提供者为空则直接返回
            if (provider == null) return
            // 先通知 dispatcher 生命周期变化
            dispatcher.onStateChanged(provider, event)
            // 不存在订阅者，直接返回
            if (observers.size == 0) return
            //  调度生命周期变化事件通知
            observers.forEach { entry -> entry.value.dispatchEvent(provider, event) }
        }
    }

    class ObserverWrapper(observer: LifecycleObserver) {

        // 生命周期观察者
        // 真实观察者，由 observer 包装
        // 事件回调通过 event 分发 -> LifecycleObserverAdapter 代理 -> Real lifecycle Observer
        private var lifecycleObserver: LifecycleEventHandler<LifecycleEvent> = LifecycleObserverAdapter.create(observer)

        /**
         * 调度事件
         */
        fun dispatchEvent(owner: LifecycleOwner, event: LifecycleEvent) {
            // Real Observer 生命周期变化回调
            lifecycleObserver.onStateChanged(owner, event)
        }
    }
}
