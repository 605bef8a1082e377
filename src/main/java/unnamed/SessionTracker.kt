package unnamed

/** Reports the start of the perf SDK's session (one per process, PerfSdk.sessionId). */
object SessionTracker {
    fun start(sessionId: String) {
        val event = PerfEvent("sessionStart")
        event.params["sessionId"] = sessionId
        // ts is wall-clock milliseconds, taken at the moment this call reports.
        event.params["ts"] = System.currentTimeMillis()
        PerfSdk.reportEvent(event)
    }
}
