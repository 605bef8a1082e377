/*
 * Closed float interval whose equality treats every empty range as equal, and whose hashing stays
 * consistent with that.
 */
package unnamed

class FloatRange(
    /** Start of range. */
    override val start: Float,
    /** End of range. */
    override val endInclusive: Float,
) : ClosedFloatRange {
    /**
     * A NaN bound makes the comparison false, so such a range counts as empty.
     */
    fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun equals(other: Any?): Boolean =
        other is FloatRange && (this.isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    override fun toString(): String = "$start..$endInclusive"
}
