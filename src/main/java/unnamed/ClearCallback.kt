/*
 * Invoking this function object sets ConfigHolder.callback to null.
 */
package unnamed

object ClearCallback : () -> Unit {

    override fun invoke() {
        ConfigHolder.callback = null
    }
}
