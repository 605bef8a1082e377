/*
 * Exposes CoroutineState.COROUTINE_SUSPENDED to Java as a static getter that reads it on each
 * access.
 */
package unnamed

open class SuspendUtils : SequenceBuilderImpl() {
    companion object {
        @JvmStatic
        val COROUTINE_SUSPENDED: Any get() = CoroutineState.COROUTINE_SUSPENDED
    }
}
