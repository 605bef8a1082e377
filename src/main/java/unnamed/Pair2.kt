package unnamed

import java.io.Serializable

// A pair of values
data class Pair2<out A, out B>(
    val first: A,
    val second: B,
) : Serializable {
    /**
     * Prints as (first, second), for example (1, a) for Pair2(1, "a").
     */
    override fun toString(): String = "($first, $second)"
}
