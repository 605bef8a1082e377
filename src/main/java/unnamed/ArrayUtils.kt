/*
 * Holds array helpers: newArrayLike allocates, by reflection, an array with the reference's
 * runtime component type, and checkToIndex rejects a toIndex above size but lets one equal to size
 * pass.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
fun <T> newArrayLike(reference: Array<T>, size: Int): Array<T> {
    val componentType = reference.javaClass.componentType
    val newArray = java.lang.reflect.Array.newInstance(componentType, size)
    return newArray as Array<T>
}

fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}
