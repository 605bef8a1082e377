package unnamed

import java.io.Serializable
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.jvm.JvmInline

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
@JvmInline
@SinceKotlin("1.3")
public value class Result<out T> @PublishedApi internal constructor(
    @PublishedApi
    internal val value: Any?
) : Serializable {

    /**
     * Returns `true` if this instance represents failed outcome.
     */
    public val isFailure: Boolean get() = value is Failure

    /**
     * Returns the encapsulated [Throwable] exception if this instance represents failure or `null`
     * if it is success.
     */
    public fun exceptionOrNull(): Throwable? =
        when (value) {
            is Failure -> value.exception
            else -> null
        }

    /**
     * An empty companion lets extensions be declared on Result.Companion.
     */
    public companion object

    /**
     * A failure encapsulating an arbitrary exception.
     */
    internal class Failure(
        @JvmField
        val exception: Throwable
    ) : Serializable {
        /**
         * Two failures are equal when their exceptions are equal. For Throwable, that means the
         * same instance unless equals is overridden.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}
