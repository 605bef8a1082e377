/*
 * BaseFunction taking four arguments, invoked with call syntax as f(p1, p2, p3, p4).
 */
package unnamed

interface QuadFunction<in P1, in P2, in P3, in P4,  R> : BaseFunction<R> {
     operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
