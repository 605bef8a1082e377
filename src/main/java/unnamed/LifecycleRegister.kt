package unnamed

/**
 * Where observers of a component's lifecycle events sign up.
 */
interface LifecycleRegister {
    fun interface Observer {
        /**
         * The event is typed Any, so an observer must test its kind before using it.
         */
        fun onEvent(owner: ComponentLifecycleOwner, event: Any)
    }

    fun addObserver(observer: Observer)

    fun removeObserver(observer: Observer)
}
