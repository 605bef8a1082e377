package unnamed

import java.util.concurrent.ConcurrentHashMap

/** The perf SDK's extra config entries (PerfConfig.Settings.getExtraConfig), set at its start. */
object ConfigManager {
    private val values = ConcurrentHashMap<String, Any>()

    fun update(config: Map<String, Any?>) {
        // A null value deletes the key, because ConcurrentHashMap rejects null values. Keys absent
        // from config keep their old value.
        config.forEach { (key, value) -> if (value == null) values.remove(key) else values[key] = value }
    }

    fun get(key: String): Any? = values[key]
}
