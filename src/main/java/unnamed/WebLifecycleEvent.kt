/*
 * A closed set of web page lifecycle states. States with a payload are data classes that compare
 * by value; the rest are singletons.
 */
package unnamed

sealed class WebLifecycleEvent : WebEvent {
    object Idle : WebLifecycleEvent()
    data class Start(val url: String) : WebLifecycleEvent()
    data class Ready(val time: Long) : WebLifecycleEvent()
    data class RunJsFinish(val state: Int) : WebLifecycleEvent()
    data class Destroy(val url: String) : WebLifecycleEvent()
    object Created : WebLifecycleEvent()
    object Loading : WebLifecycleEvent()
    object Closed : WebLifecycleEvent()
    object Paused : WebLifecycleEvent()
    object Resumed : WebLifecycleEvent()
}
