package unnamed

import kotlin.PublishedApi
import kotlin.SinceKotlin

/**
 * Creates an instance of internal marker [Result.Failure] class.
 */
@SinceKotlin("1.3")
@PublishedApi
internal fun createFailure(exception: Throwable): Any =
    Result.Failure(exception)

/**
 * Throws exception if the result is failure.
 */
@SinceKotlin("1.3")
@PublishedApi
internal fun Any?.throwOnFailure() {
    // A failure rethrows its stored exception. Any other value, including null, passes through.
    if (this is Result.Failure) throw exception
}
