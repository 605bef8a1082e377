package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each event of its owner to the observers, in the order they signed up.
 */
class ComponentLifecycleRegistry(private val owner: ComponentLifecycleOwner) : LifecycleRegister {
    private val observers = CopyOnWriteArrayList<LifecycleRegister.Observer>()

    override fun addObserver(observer: LifecycleRegister.Observer) {
        observers.addIfAbsent(observer)
    }

    override fun removeObserver(observer: LifecycleRegister.Observer) {
        observers.remove(observer)
    }

    fun dispatch(event: Any) {
        observers.forEach { it.onEvent(owner, event) }
    }
}
