/*
 * Collects statistics per page, keyed by originHref, in two insertion-ordered maps: one for
 * preloaded URLs and their cache hits and misses, and one for intercepted and re-requested URLs.
 * The add and record methods create a page's entry on first use. Hit and miss calls find their
 * page by scanning every page's preloaded URLs. Each report method flattens one page's entry into
 * a string map, sends it to Analytics through reportEventWithMap, and then deletes the entry, so
 * later calls for that page start from zero. Both maps are read and changed only while locked on
 * the map itself.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

/**
 * 统计预加载 URL 的命中情况和拦截请求的结果，并上报
 */
object StatLogger {


    /**
     * Preload record for one page; hit and miss URLs only ever land here if the same URL is
     * already in urls.
     */
    data class PreloadUrl(

        val urls: MutableList<String> = mutableListOf<String>(),
        val preloadSuccessUrls: MutableList<String> = mutableListOf<String>(),
        val hitUrls: MutableList<String> = mutableListOf<String>(),
        val missUrls: MutableList<String> = mutableListOf<String>(),
        val missLowVersionUrls: MutableList<String> = mutableListOf<String>(),
    )

    /**
     * Counters are atomic, and requestUrls is locked on itself in addRequestUrl and
     * recordRequestResult.
     */
    data class InterceptUrl(
        val outlineUrlSize: AtomicInteger = AtomicInteger(),
        val commonUrlSize: AtomicInteger = AtomicInteger(),
        val requestUrls: MutableList<String> = mutableListOf<String>(),
        val requestSuccessUrlSize: AtomicInteger = AtomicInteger(),
        val requestFailUrlSize: AtomicInteger = AtomicInteger(),
    ) {
        /**
         * Sums both fit counters and the number of re-requests, so 3 outline, 5 common and 2
         * requests give 10.
         */
        fun getTotalUrlCount(): Int {
            return outlineUrlSize.get() + commonUrlSize.get() + requestUrls.size
        }
    }

    /**
     * Insertion order decides which page findPreloadUrlByUrl returns when two pages preloaded the
     * same URL.
     */
    private val preloadUrls = linkedMapOf<String, PreloadUrl>()
    private val interceptUrls = linkedMapOf<String, InterceptUrl>()

    /**
     * A null argument is ignored, and duplicates are kept because urls is a list.
     */
    @JvmStatic
    fun addPreloadUrl(originHref: String?, preloadUrl: String?) {
        if (originHref == null || preloadUrl == null) return
        getPreloadUrl(originHref).urls.add(preloadUrl)
    }

    /**
     * Nothing checks that the URL was first passed to addPreloadUrl.
     */
    fun addPreloadSuccessUrl(originHref: String?, preloadUrl: String?) {
        if (originHref == null || preloadUrl == null) return
        getPreloadUrl(originHref).preloadSuccessUrls.add(preloadUrl)
    }

    /**
     * The hit is dropped when no page preloaded the URL; otherwise it goes to the first matching
     * page.
     */
    @JvmStatic
    fun addHitUrl(url: String?) {
        if (url == null) return
        val findPreloadUrl = findPreloadUrlByUrl(url) ?: return
        findPreloadUrl.hitUrls.add(url)
    }

    @JvmStatic
    fun addMissUrl(url: String?) {
        if (url == null) return
        val findPreloadUrl = findPreloadUrlByUrl(url) ?: return
        findPreloadUrl.missUrls.add(url)
    }

    @JvmStatic
    fun addMissLowVersionUrl(url: String?) {
        if (url == null) return

        val findPreloadUrl = findPreloadUrlByUrl(url) ?: return
        findPreloadUrl.missLowVersionUrls.add(url)
    }

    /**
     * Holding the list's lock keeps this add from interleaving with the contains check in
     * recordRequestResult.
     */
    @JvmStatic
    fun addRequestUrl(originHref: String?, interceptUrl: String?) {
        if (originHref == null || interceptUrl == null) return
        val requestUrls = getInterceptUrl(originHref).requestUrls
        synchronized(requestUrls) {
            requestUrls.add(interceptUrl)
        }
    }


    /**
     * Only the count is kept; the URL itself just has to be non-null.
     */
    @JvmStatic
    fun recordOutlineUrl(originHref: String?, interceptUrl: String?) {
        if (originHref == null || interceptUrl == null) return
        getInterceptUrl(originHref).outlineUrlSize.incrementAndGet()
    }


    @JvmStatic
    fun recordCommonUrl(originHref: String?, interceptUrl: String?) {
        if (originHref == null || interceptUrl == null) return
        getInterceptUrl(originHref).commonUrlSize.incrementAndGet()
    }


    /**
     * Counts results only for URLs that addRequestUrl recorded for this page, and reads the map
     * directly so an unknown page creates no entry.
     */
    @JvmStatic
    fun recordRequestResult(success: Boolean, originHref: String?, requestUrl: String?) {
        if (originHref == null || requestUrl == null) return
        val interceptUrl = synchronized(interceptUrls) { interceptUrls[originHref] } ?: return
        val contains = synchronized(interceptUrl.requestUrls) {
            interceptUrl.requestUrls.contains(requestUrl)
        }
        if (!contains) return

        if (success) {
            getInterceptUrl(originHref).requestSuccessUrlSize.incrementAndGet()
        } else {
            getInterceptUrl(originHref).requestFailUrlSize.incrementAndGet()
        }
    }


    /**
     * If the page has no entry, nothing is sent, but the remove still runs.
     */
    @JvmStatic
    fun reportInterceptUrls(originHref: String?) {
        if (originHref == null) return
        val interceptUrl = synchronized(interceptUrls) { interceptUrls[originHref] }
        if (interceptUrl != null) {
            val totalUrlCount = interceptUrl.getTotalUrlCount()
            val argMap = mutableMapOf<String,String>()
            argMap.put("totalUrlNum", totalUrlCount.toString())
            // AtomicInteger.toString gives the current count.
            argMap.put("interrupt_commonfit", interceptUrl.commonUrlSize.toString())
            argMap.put("interrupt_privatefit", interceptUrl.outlineUrlSize.toString())
            argMap.put("rerequest_send", interceptUrl.requestUrls.size.toString())
            argMap.put("rerequest_error", interceptUrl.requestFailUrlSize.toString())
            argMap.put("rerequest_finsih", interceptUrl.requestSuccessUrlSize.toString())
            // Strips the query, so "page.html?x=1" becomes "page.html".
            argMap.put("pageUrl", originHref.substringBefore("?"))
            val value = mutableMapOf<String,String>()
            // The whole argMap is sent as one string such as "{totalUrlNum=10, ...}" under the
            // single key "value".
            value.put("value",argMap.toString())
            reportEventWithMap("h5_offline_interrupt", "interrupt_rereq_res", value)
        }
        synchronized(interceptUrls) { interceptUrls.remove(originHref) }
    }


    @JvmStatic
    fun reportPreloadUrls(originHref: String?) {
        if (originHref == null) return
        val key = originHref
        val preloadUrl = synchronized(preloadUrls) { preloadUrls[key] }
        // Reports only if the page preloaded at least one URL; preloadSuccessUrls is never sent.
        if (preloadUrl != null && preloadUrl.urls.size > 0) {
            val argMap = mutableMapOf<String,String>()
            argMap.put("pageUrl", originHref.substringBefore("?"))
            // This must run before the remove below, because getUnusedUrls reads the same map
            // entry.
            argMap.put("noUseCache", getUnusedUrls(originHref).toString())
            argMap.put("fitCache",preloadUrl.hitUrls.toString())
            argMap.put("noFitCache-v", preloadUrl.missLowVersionUrls.toString())
            argMap.put("noFitCache-no", preloadUrl.missUrls.toString())
            reportEventWithMap("h5_content_preload","fetch_cache_res", argMap)
        }
        synchronized(preloadUrls) { preloadUrls.remove(originHref) }
    }


    /**
     * A null content is still put in the map as a null value.
     */
    @JvmStatic
    fun reportNativeEvent(eventCode: String, actionCode: String, content: String?) {

        val argMap = mutableMapOf<String,String?>()
        argMap.put("action", actionCode)
        argMap.put("content", content)
        logInfo(LogTags.PRELOAD, "PreloadMetrices.report: eventCode = $eventCode, actionCode = $actionCode, content = $content")
        Analytics.report("native", eventCode, argMap)
    }


    /**
     * Writes "action" into the caller's map, replacing any existing action entry.
     */
    @JvmStatic
    fun reportEventWithMap(eventCode: String, actionCode: String, argMap: MutableMap<String,String>){
        argMap.put("action", actionCode)
        logInfo(LogTags.PRELOAD, "PreloadMetrices.report: eventCode = $eventCode, actionCode = $actionCode, content = $argMap")
        Analytics.report("native", eventCode, argMap)
    }


    /**
     * Removes one occurrence per hit, so urls [a, b, a] with hits [a] leave [b, a].
     */
    private fun getUnusedUrls(originHref: String?): List<String> {
        if (originHref == null) return emptyList()
        val preloadUrl = synchronized(preloadUrls) { preloadUrls[originHref] } ?: return emptyList()
        val result = mutableListOf<String>()
        result.addAll(preloadUrl.urls)
        preloadUrl.hitUrls.forEach {
            result.remove(it)
        }
        return result
    }

    /**
     * Get-or-create under the map lock, so concurrent callers for one page share a single record.
     */
    private fun getPreloadUrl(originHref: String): PreloadUrl {
        return synchronized(preloadUrls) {
            preloadUrls[originHref] ?: let {
                val preloadUrl = PreloadUrl()
                preloadUrls[originHref] = preloadUrl
                preloadUrl
            }
        }
    }

    private fun getInterceptUrl(originHref: String): InterceptUrl {
        return synchronized(interceptUrls) {
            interceptUrls[originHref] ?: let {
                val interceptUrl = InterceptUrl()
                interceptUrls[originHref] = interceptUrl
                interceptUrl
            }
        }
    }

    /**
     * Linear scan over every page's urls while holding the lock; the return inside the inline
     * forEach leaves the whole function and releases the lock.
     */
    private fun findPreloadUrlByUrl(url: String?): PreloadUrl? {
        if (url == null) return null
        synchronized(preloadUrls) {
            preloadUrls.forEach {
                it.value.urls.forEach { preloadU ->
                    if (url == preloadU) {
                        return it.value
                    }
                }
            }
        }
        return null
    }
}
