package unnamed

fun <T> MutableCollection<in T>.addAllFromIterable(elements: Iterable<T>): Boolean {
    // Collections take the single addAll path; other iterables are added item by item.
    if (elements is Collection) return this.addAll(elements)
    var result = false
    for (item in elements) if (add(item)) result = true
    return result
}

/**
 * Adds all elements of the given [elements] array to this collection.
 */
fun <T> MutableCollection<in T>.addAllFromArray(elements: Array<out T>): Boolean = addAll(elements.asList())


@SinceKotlin("1.4")
public fun <T> MutableList<T>.removeLastOrNull(): T? = if (isEmpty()) null else removeAt(lastIndex)
