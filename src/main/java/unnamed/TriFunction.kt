package unnamed

/**
 * 代表一个有三参数并且产生结果的函数
 */
interface TriFunction<P1, P2, P3, R> : ResultFunction<R> {
    /**
     * Applies this function to the given arguments.
     *
     * @param p1 the first function argument
     * @param p2 the second function argument
     * @param p3 the third function argument
     * @return the function result
     */
    fun apply(p1: P1, p2: P2, p3: P3): R
}
