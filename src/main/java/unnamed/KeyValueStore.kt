package unnamed

/** The perf SDK's storage (PerfConfig.getStorageConfig): string values by key. */
interface KeyValueStore : StorageConfig {
    fun put(key: String, value: String?)

    /**
     * Values and the default may be null, and put may store null.
     */
    fun getString(key: String, defaultValue: String?): String?
}
