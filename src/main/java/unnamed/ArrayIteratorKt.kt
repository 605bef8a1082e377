package unnamed

/**
 * Returns an iterator over the elements of this array.
 */
operator fun <T> Array<out T>.iterator(): Iterator<T> = ArrayIterator(this)
