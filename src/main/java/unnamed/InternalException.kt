/*
 * Declares an internal unchecked exception that carries no message or cause.
 */
package unnamed

@SinceKotlin("1.4")
@PublishedApi
internal class InternalException : RuntimeException()
