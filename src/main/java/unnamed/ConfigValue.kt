/*
 * Declares a keyed configuration element that can test whether an input matches it.
 */
package unnamed

interface ConfigValue<T> : ConfigElement {
    val key: String?
    val value: String?

    @SinceKotlin("1.1")
    fun matches(input: Any?): Boolean
}
