/*
 * Wraps any value, null included, in an immutable one-element set.
 */
package unnamed

internal fun <T> T.singletonSet(): Set<T> = java.util.Collections.singleton(this)
