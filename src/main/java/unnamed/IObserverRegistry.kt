package unnamed

/** A list of observers of one kind of lifecycle (pages, tasks) that LifecycleServiceBase exposes. */
interface IObserverRegistry {
    /**
     * Takes any object; this type checks nothing about its kind.
     */
    fun register(observer: Any)
}
