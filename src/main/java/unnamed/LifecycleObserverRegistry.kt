/*
 * Forwards each page lifecycle event to every registered observer through its wrapper.
 */
package unnamed

object LifecycleObserverRegistry : LifecycleDispatcher {
    val observers = HashMap<PageObserver, PageLifecycleRegistry.ObserverWrapper>()
    override fun onStateChanged(owner: PageOwner, event: PageEvent) {
        val size = observers.size
        if (size==0) return
        observers.forEach { (_, registry) ->
            registry.dispatchEvent(owner, event)
        }
    }

    override fun addObserver(observer: PageObserver) {
        // Keyed by observer, so adding the same one twice replaces its wrapper instead of
        // dispatching twice.
        observers[observer] = PageLifecycleRegistry.ObserverWrapper(observer)
    }

}
