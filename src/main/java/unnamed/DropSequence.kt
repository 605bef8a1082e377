/*
 * Internal sequence contract that adds drop(n), which returns a BaseSequence.
 */
package unnamed

internal interface DropSequence<T> : BaseSequence<T> {
    fun drop(n: Int): BaseSequence<T>
}
