/*
 * Closed set of page lifecycle events, each carrying the URL of its page.
 */
package unnamed

/**
 * 页面生命周期事件
 */
internal sealed class PageEvent : LifecycleEvent {
    data class PageCreate(val url: String) : PageEvent()
    data class PageStart(val url: String) : PageEvent()
    data class PagePause(val url: String) : PageEvent()
    data class PageDestroy(val url: String) : PageEvent()
}
