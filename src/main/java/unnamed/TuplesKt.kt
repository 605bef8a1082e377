/*
 * The infix to builds a Pair2 from the receiver and the argument.
 */
package unnamed

infix fun <A, B> A.to(that: B): Pair2<A, B> = Pair2(this, that)
