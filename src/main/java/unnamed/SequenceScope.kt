package unnamed

import kotlin.coroutines.RestrictsSuspension

/**
 * A scope for [iterator] coroutine builder.
 */
@SinceKotlin("1.3")
@RestrictsSuspension
public abstract class SequenceScope<in T> {
    /**
     * Yields a value to the [Iterator] being built and suspends
     * until the next value is requested.
     */
    public abstract suspend fun yield(value: T)

}
