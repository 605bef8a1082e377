package unnamed

// The perf SDK's request config (its trace config); PerfLogReporter implements its getters, so
// they are functions.
interface RequestConfig2 : TraceConfig {


    // url
    fun getIndexUrl(): String
    fun getUrl(): String
    /**
     * Nullable here, while WebViewRequest.aosSign defaults to an empty list.
     */
    fun getAosSign(): List<String>?
    fun getVersion(): String
    fun getMethod(): String

}
