/*
 * Records timestamps of a web container's lifecycle and sends them in two batches through the
 * EventReporter from ServiceLocator. The mark methods store create-phase times. The first
 * onLoadUrl saves the URL and sends the create batch, so marks made after it never appear in it.
 * Show and hide times accumulate and go out with the destroy time when markParentVcDestroy runs.
 * Both batches carry TRACE_ID, and appendTraceParams can add it to URLs.
 */
package unnamed

import com.valdevia.ajx3.Ajx3Page
import com.valdevia.webivew.page.WebViewPage
import java.util.UUID
import kotlin.jvm.JvmStatic

class WebContainerTracker {

    private var parentVcCreateTime = 0L
    private var vcCreateStartTime = 0L
    private var vcCreateEndTime = 0L
    private var vcCfgInitStartTime = 0L
    private var vcCfgInitEndTime = 0L
    private var loadUrlTime = 0L
    private var parentVcDestroyTime = 0L
    private var pageUrl: String? = null
    /**
     * Random per instance and fixed for the tracker's lifetime.
     */
    val TRACE_ID = "web_${UUID.randomUUID()}"
    /**
     * Only the first onLoadUrl counts; later loads change neither the URL nor loadUrlTime.
     */
    private var firstUrlPending = true
    private val vcShowTimes = mutableListOf<Long>()
    private val vcHideTimes = mutableListOf<Long>()
    /**
     * The service is looked up on the first read of appTraceId and its channel is cached
     * afterwards.
     */
    private val appTraceIdLazy = lazy { ServiceLocator.get(EventReporter::class.java).channel }

    val appTraceId: String
        get() = appTraceIdLazy.value

    fun appendTraceParams(url: String): String {
        // When tracing is disabled the URL comes back unchanged; otherwise appTraceId is added
        // first, then pageTraceId.
        if (!WebTraceConfig.isEnabled()) return url
        val newUrl = UrlParamUtils.addParam(url, "appTraceId", appTraceId)
        return UrlParamUtils.addParam(newUrl, "pageTraceId", TRACE_ID)
    }

    private fun buildEvent(eventType: String, ts: Long): Map<String, Any> =
        HashMap<String, Any>(3).apply {
            put("lifecycleType", "webContainerLifecycle")
            put("eventType", eventType)
            put("ts", ts)
        }

    /**
     * Empty until the first onLoadUrl.
     */
    fun currentPageUrl(): String = pageUrl.orEmpty()

    fun markParentVcCreate() {
        parentVcCreateTime = System.currentTimeMillis()
    }

    fun markVcCreateStart() {
        vcCreateStartTime = System.currentTimeMillis()
    }

    fun markVcCreateEnd() {
        vcCreateEndTime = System.currentTimeMillis()
    }

    fun markVcCfgInitStart() {
        vcCfgInitStartTime = System.currentTimeMillis()
    }

    fun markVcCfgInitEnd() {
        vcCfgInitEndTime = System.currentTimeMillis()
    }

    fun onLoadUrl(url: String) {
        if (!firstUrlPending) return
        firstUrlPending = false
        loadUrlTime = System.currentTimeMillis()
        pageUrl = url
        reportCreate()
    }

    fun recordVcShow() {
        vcShowTimes += System.currentTimeMillis()
    }

    fun recordVcHide() {
        vcHideTimes += System.currentTimeMillis()
    }

    fun markParentVcDestroy() {
        parentVcDestroyTime = System.currentTimeMillis()
        reportDestroy()
    }

    /**
     * Marks never made are reported as 0, their initial value.
     */
    private fun reportCreate() {
        val payload = EventPayload().apply {
            setPageTraceId(TRACE_ID)
            setPageUrl(pageUrl.orEmpty())
            addEvent(buildEvent("parentVcCreateTime", parentVcCreateTime))
            addEvent(buildEvent("vcCreateStartTime", vcCreateStartTime))
            addEvent(buildEvent("vcCreateEndTime", vcCreateEndTime))
            addEvent(buildEvent("vcCfgInitStartTime", vcCfgInitStartTime))
            addEvent(buildEvent("vcCfgInitEndTime", vcCfgInitEndTime))
            addEvent(buildEvent("loadUrlTime", loadUrlTime))
        }
        ServiceLocator.get(EventReporter::class.java).sendLifecycleEvent(payload)
    }

    /**
     * All show times come before all hide times. The lists are never cleared, so a second destroy
     * call resends them with a new destroy time.
     */
    private fun reportDestroy() {
        val payload = EventPayload().apply {
            setPageTraceId(TRACE_ID)
            setPageUrl(pageUrl.orEmpty())
            vcShowTimes.forEach { addEvent(buildEvent("vcShowTime", it)) }
            vcHideTimes.forEach { addEvent(buildEvent("vcHideTime", it)) }
            addEvent(buildEvent("parentVcDestroyTime", parentVcDestroyTime))
        }
        ServiceLocator.get(EventReporter::class.java).sendLifecycleEvent(payload)
    }

    companion object {
        /**
         * Tracker ids are copied only when the top page is a WebViewPage or Ajx3Page. Any other
         * page sends the event with just status, msg and url.
         */
        @JvmStatic
        fun reportError(status: Int, msg: String, url: String) {
            val event = SessionEvent("webViewError")
            when (val current = PageStack.getTopPage()) {
                is WebViewPage -> {
                    event.setTrackerId(current.trackerId)
                    event.setTrackerSessionId(current.trackerSessionId)
                }
                is Ajx3Page -> {
                    event.setTrackerId(current.trackerId)
                    event.setTrackerSessionId(current.trackerSessionId)
                }
            }
            event.params["status"] = status
            event.params["msg"] = msg
            event.params["url"] = url
            ServiceLocator.get(EventReporter::class.java).sendSessionEvent(event)
        }
    }
}
