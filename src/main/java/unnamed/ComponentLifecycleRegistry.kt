package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each event of its owner to the observers, in the order they signed up.
 */
class ComponentLifecycleRegistry(private val owner: ComponentLifecycleOwner) : LifecycleRegister {
    private val observers = CopyOnWriteArrayList<LifecycleRegister.Observer>()

    override fun addObserver(observer: LifecycleRegister.Observer) {
        // addIfAbsent keeps each observer once, so adding it twice still gets it each event only
        // once.
        observers.addIfAbsent(observer)
    }

    override fun removeObserver(observer: LifecycleRegister.Observer) {
        observers.remove(observer)
    }

    fun dispatch(event: Any) {
        // The owner's own observers hear an event before the observers in allComponents. Both
        // lists iterate over a snapshot, so an observer may add or remove observers during
        // dispatch without an error.
        observers.forEach { it.onEvent(owner, event) }
        allComponents.forEach { it.onEvent(owner, event) }
    }

    companion object {
        /** Observers of every component's events (the lifecycle service). */
        @JvmField
        val allComponents = CopyOnWriteArrayList<LifecycleRegister.Observer>()
    }
}
