/*
 * Groups the mutable result list of startup tasks with a key-to-task map and a key-to-child-keys
 * map.
 */
package unnamed

data class StartupSortStore(
    val result: MutableList<StartupTask<*>?>,
    val startupMap: Map<String?, StartupTask<*>?>,
    val startupChildrenMap: Map<String?, List<String?>>
)
