/*
 * Contract for an identified, named, described item that can be toggled and reset.
 */
package unnamed

interface TrackableItem<T> {

    val id: Int

    val name: String

    val description: String

    fun setEnabled(enabled: Boolean)

    fun reset()
}
