package unnamed

/** An activity's lifecycle events, as com.valdevia.lifecycle.component.ComponentActivity sends them. */
sealed class ActivityLifecycleEvent {
    /**
     * Each event is a singleton object, so events compare by identity and a when over the sealed
     * class can be exhaustive.
     */
    object Created : ActivityLifecycleEvent()
    object Started : ActivityLifecycleEvent()
    object Resumed : ActivityLifecycleEvent()
    object Paused : ActivityLifecycleEvent()
    object Stopped : ActivityLifecycleEvent()
    object Destroyed : ActivityLifecycleEvent()
}
