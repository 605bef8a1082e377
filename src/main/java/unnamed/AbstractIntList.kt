/*
 * Abstract list whose size comes from size2; subclasses must implement removeAt.
 */
package unnamed

import java.util.AbstractList

@SinceKotlin("1.1")
abstract class AbstractIntList<E>:AbstractList<E>() {
    override val size:Int get() = size2()
    abstract fun size2():Int
    abstract override fun removeAt(index:Int):E
}
