/*
 * Adds no members of its own and only fixes eight parameter types plus R on top of BaseFunction.
 */
package unnamed

interface ArityFunction8<P1, P2, P3, P4, P5, P6, P7, P8, R> : BaseFunction<R>
