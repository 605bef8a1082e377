package unnamed

/**
 * What the perf SDK is started with (PerfSdk.init): its remote config source, trace and storage
 * settings, the current page's info, its settings and the uploader its reports go through.
 */
interface PerfConfig {
    fun getRemoteSource(): RemoteSource
    fun getTraceConfig(): TraceConfig
    fun getPageInfo(): PageInfo
    fun getStorageConfig(): StorageConfig
    fun getSettings(): Settings
    fun getUploader(): PerfUploader

    /** Where the remote config's JSON is read from. */
    interface RemoteSource {
        /**
         * Nullable: the source may have no config JSON to give.
         */
        fun getConfigJson(): String?
    }

    /** The SDK's extra config entries and its debug switch. */
    interface Settings {
        val isDebug: Boolean
        /**
         * Nullable, so callers must handle a missing map.
         */
        fun getExtraConfig(): Map<String, Any?>?
    }
}

/** The config the event reporter is started with (EventReporter.init) is the perf SDK's. */
typealias InitConfig = PerfConfig

/** The trace settings of the perf SDK (PerfConfig.getTraceConfig). */
interface TraceConfig

/** The storage settings of the perf SDK (PerfConfig.getStorageConfig). */
interface StorageConfig

/** The page being traced: its trace id, url and name. */
interface PageInfo {
    fun getPageTraceId(): String
    fun getUrl(): String
    /**
     * Nullable, unlike the trace id and the url.
     */
    fun currentPage(): String?
}
