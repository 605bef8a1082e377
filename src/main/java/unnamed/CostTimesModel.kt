/*
 * Holds one named timing record; endTime stays 0 until it is assigned after start.
 */
package unnamed

internal data class CostTimesModel(
    val name: String,
    val callOnMainThread: Boolean,
    val waitOnMainThread: Boolean,
    val startTime: Long,
    var endTime: Long = 0,
)
