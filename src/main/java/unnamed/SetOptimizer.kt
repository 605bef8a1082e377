/*
 * Shrinks read-only sets: an empty or single-element set is swapped for a compact replacement, and
 * a larger one comes back unchanged.
 */
package unnamed

fun <T> emptyReadOnlySet(): Set<T> = emptySet()

fun <T> Set<T>.optimizeReadOnlySet(): Set<T> = when (size) {
    0 -> emptyReadOnlySet()
    1 -> this.iterator().next().singletonSet()
    else -> this
}
