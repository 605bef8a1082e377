package unnamed

/**
 * Function that knows its number of parameters.
 */
interface ArityFunction<R> : FunctionMarker<R> {
    /**
     * The number of parameters this function takes.
     */
    val arity: Int
}
