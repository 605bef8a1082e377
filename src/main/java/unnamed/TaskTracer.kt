package unnamed

/**
 * Follows the app's activities (the task; PerfSdk registers it on the lifecycle service's
 * secondary registry) and reports each one's creation and end as an "activityLifecycle" event.
 */
class TaskTracer : LifecycleRegister.Observer {
    override fun onEvent(owner: ComponentLifecycleOwner, event: Any) {
        // Only creation and destruction are reported; any other event returns before anything is
        // sent.
        val type = when (event) {
            ActivityLifecycleEvent.Created -> "createTime"
            ActivityLifecycleEvent.Destroyed -> "destroyTime"
            else -> return
        }
        val payload = EventPayload()
        payload.setPage(owner.javaClass.name)
        payload.setData(mapOf("lifecycleType" to "activityLifecycle", "eventType" to type, "ts" to System.currentTimeMillis()))
        // Nothing is sent when no EventReporter is found. ts is the time of handling, not of the
        // event.
        ServiceLocator.getService(EventReporter::class.java)?.sendLifecycleEvent(payload)
    }
}
