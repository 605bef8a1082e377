/*
 * Walks an array front to back with one cursor and throws NoSuchElementException past the end.
 */
package unnamed

/**
 * iterator by Array<T>.
 */
class ArrayIterator<out T>(val array: Array<out T>) : Iterator<T> {
    // index of array
    var index = 0
    override fun hasNext(): Boolean = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the post-increment so a failed next() leaves index at array.size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
