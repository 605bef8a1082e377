package unnamed

/** The items (one map each: memory, cpu, battery, ...) of one resource report (PerfSdk.reportData). */
class ResourceData {
    val items: MutableList<Map<String, Any>> = mutableListOf()

    fun addItem(item: Map<String, Any>) {
        // Items keep the order they were added in, and duplicates are kept.
        items.add(item)
    }
}
