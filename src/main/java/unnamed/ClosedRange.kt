package unnamed

/**
 * A range of values of type `T` defined using the least and greatest value in the range.
 *
 * [T] must be [Comparable]&lt;[T]&gt;, not [Comparable]&lt;[T]?&gt;.
 *
 * @param T the type of endpoint defining the range. It should not be nullable.
 */
public interface ClosedRange<T : Comparable<T>> {
    /**
     * The minimum value in the range.
     */
    public val start: T

    /**
     * The maximum value in the range (inclusive).
     */
    public val endInclusive: T

    /**
     * Checks whether the specified [value] belongs to the range.
     */
    public operator fun contains(value: T): Boolean = value.compareTo(this.start) >= 0 && value.compareTo(this.endInclusive) <= 0

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    public fun isEmpty(): Boolean = this.start.compareTo(this.endInclusive) > 0

}
