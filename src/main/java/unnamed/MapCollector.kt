package unnamed

class MapCollector : MediaInfo() {
    /**
     * Maps are kept in insertion order; duplicates are allowed.
     */
    val maps: MutableList<Map<String, Any?>> = mutableListOf()

    /**
     * Adds the map to the collector
     *
     * @param map The map to be added
     */
    fun addMap(map: Map<String, Any?>) {
        maps.add(map)
    }
}
