package unnamed

import java.util.UUID

/**
 * The perf SDK's config as the app builds it (PerfLogReporter): log settings, storage, the token
 * provider whose value is the remote (trace) config, the request config (current page urls, upload
 * paths) and the uploader.
 */
class ConfigBuilder : PerfConfig {
    /**
     * Each setter must run before its getter is used; reading an unset lateinit field throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var logConfig: LogConfig
    private lateinit var keyValueStore: KeyValueStore
    private lateinit var tokenProvider: StringSupplier
    private lateinit var requestConfig: RequestConfig2
    private lateinit var uploader: PerfUploader
    private var tracedUrl: String? = null
    private var pageTraceId = ""

    fun setLogConfig(config: LogConfig) {
        logConfig = config
    }

    fun setKeyValueStore(store: KeyValueStore) {
        keyValueStore = store
    }

    fun setTokenProvider(provider: StringSupplier) {
        tokenProvider = provider
    }

    fun setRequestConfig(config: RequestConfig2) {
        requestConfig = config
    }

    fun setUploader(uploader: PerfUploader) {
        this.uploader = uploader
    }

    override fun getRemoteSource(): PerfConfig.RemoteSource = object : PerfConfig.RemoteSource {
        // Read on every call, so the remote config follows the provider's current value.
        override fun getConfigJson(): String? = tokenProvider.getValue()
    }

    override fun getTraceConfig(): TraceConfig = requestConfig

    /** The page is the request config's current one; its trace id is new for each url. */
    override fun getPageInfo(): PageInfo = object : PageInfo {
        override fun getPageTraceId(): String {
            val url = getUrl()
            // A new id is made only when the url differs from the last one asked about. tracedUrl
            // starts null, so the first call always makes one. For urls a, a, b, a the ids are X,
            // X, Y, Z.
            if (url != tracedUrl) {
                tracedUrl = url
                pageTraceId = "page_${UUID.randomUUID()}"
            }
            return pageTraceId
        }

        override fun getUrl(): String = requestConfig.getUrl()

        override fun currentPage(): String? = requestConfig.getIndexUrl()
    }

    override fun getStorageConfig(): StorageConfig = keyValueStore

    override fun getSettings(): PerfConfig.Settings = object : PerfConfig.Settings {
        // Read on each access, so a change to the log config shows without rebuilding.
        override val isDebug: Boolean
            get() = logConfig.isDebug()

        // No extra config entries are given.
        override fun getExtraConfig(): Map<String, Any?>? = null
    }

    override fun getUploader(): PerfUploader = uploader
}
