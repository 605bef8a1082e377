package unnamed

/** Where the perf SDK's reports go (PerfSdk.reportJson/reportEvent/reportLog/reportData). */
interface PerfReporter {
    fun reportJson(json: String)

    fun reportEvent(data: PerfEvent)

    fun reportLog(data: EventPayload)

    fun reportData(data: ResourceData)
}

/**
 * Hands each report to the uploader of the SDK's config: life-cycle reports as page perf,
 * resource reports as resource perf, session events and raw JSON as monitor data.
 */
class PerfReporterImpl : PerfReporter {
    private val callback = object : PerfUploader.UploadCallback {
        override fun onResult(code: Int, description: String?) {
            // Results are only logged. Nothing here retries a failed upload.
            Logger2.logDebug("PerfReporter", "upload: $code $description")
        }
    }

    /**
     * Looked up on every report rather than kept.
     */
    private fun uploader(): PerfUploader = PerfSdk.mConfig.getUploader()

    /**
     * A new map per report, so ts is the send time and the session id and userId are the current
     * ones.
     */
    private fun base(): MutableMap<String, Any?> = linkedMapOf(
        "appTraceId" to PerfSdk.getSessionId(),
        "userId" to PerfSdk.userId,
        "ts" to System.currentTimeMillis()
    )

    override fun reportJson(json: String) {
        uploader().uploadMonitor(base().apply { put("data", json) }, callback)
    }

    override fun reportEvent(data: PerfEvent) {
        uploader().uploadMonitor(base().apply {
            put("event", data.name)
            put("params", data.params)
        }, callback)
    }

    override fun reportLog(data: EventPayload) {
        // putAll runs after the base keys, so payload keys with the same name replace them.
        uploader().uploadPagePerf(base().apply { putAll(data.toMap()) }, callback)
    }

    override fun reportData(data: ResourceData) {
        uploader().uploadResourcePerf(base().apply { put("items", data.items) }, callback)
    }
}
