package unnamed

/**
 * The lifecycle events of a web page (ComponentWebPage), each with the page URL at that moment.
 */
sealed class WebPageLifecycleEvent : WebEvent {
    /**
     * These are data classes, so two events of the same kind and URL are equal.
     */
    data class Attached(val url: String) : WebPageLifecycleEvent()
    data class Detached(val url: String) : WebPageLifecycleEvent()
    data class Shown(val url: String) : WebPageLifecycleEvent()
    data class Paused(val url: String) : WebPageLifecycleEvent()
}
