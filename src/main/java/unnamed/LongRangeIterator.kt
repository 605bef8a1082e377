/*
 * Iterates a long progression from first toward last by step and stops when a value equals last.
 * last must be exactly reachable: first 1, last 7 and step 3 give 1, 4, 7.
 */
package unnamed

internal class LongRangeIterator(first: Long, last: Long, private val step: Long) : LongIteratorBase() {
    private val finalElement: Long = last

    private var hasNext: Boolean =
            if (step > 0) first <= last else first >= last

    private var next: Long = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextLong(): Long {
        val value = next
        if (value == finalElement) {
            // An empty range starts with next set to last, so the first call throws.
            if (!hasNext) throw kotlin.NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
