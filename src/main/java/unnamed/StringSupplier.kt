/*
 * Supplies a string value on demand, which may be null.
 */
package unnamed

interface StringSupplier {

    fun getValue(): String?
}
