package unnamed

/**
 * One life-cycle report of the perf SDK (EventReporter.sendLifecycleEvent): the process, page and
 * page trace it belongs to, and its events (one map each: lifecycleType, eventType, ts, ...).
 */
class EventPayload {
    private var processName: String? = null
    private var page: String? = null
    private var pageTraceId: String? = null
    private var pageUrl: String? = null
    /**
     * Public and mutable: toMap hands out this same list, not a copy.
     */
    val events: MutableList<Map<String, Any>> = mutableListOf()

    fun setProcessName(name: String) {
        processName = name
    }

    fun setPage(name: String?) {
        page = name
    }

    fun setPageTraceId(id: String) {
        pageTraceId = id
    }

    fun setPageUrl(url: String) {
        pageUrl = url
    }

    fun setData(data: Map<String, Any>) {
        // setData replaces all events with one; addEvent appends to them.
        events.clear()
        events.add(data)
    }

    fun addEvent(event: Map<String, Any>) {
        events.add(event)
    }

    /** The report as the upload's fields. */
    fun toMap(): Map<String, Any?> = linkedMapOf(
        "processName" to processName, "page" to page, "pageTraceId" to pageTraceId, "pageUrl" to pageUrl, "events" to events
    )

    override fun toString(): String {
        // Lists every field, including all events, so a long report makes a long string.
        return "EventPayload(processName=$processName, page=$page, pageTraceId=$pageTraceId, pageUrl=$pageUrl, events=$events)"
    }
}

/** A session-level report of the perf SDK (EventReporter.sendSessionEvent): its name and parameters. */
open class SessionEventPayload(val name: String) {
    /**
     * Callers fill this after construction; values may be null.
     */
    val params: MutableMap<String, Any?> = mutableMapOf()
}

/** A session-level event of the perf SDK (PerfSdk.reportEvent) is a session event report. */
typealias PerfEvent = SessionEventPayload
