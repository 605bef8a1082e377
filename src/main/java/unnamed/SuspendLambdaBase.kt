/*
 * Base for suspend lambdas running on a RestrictedSuspendContinuation, exposing their arity
 * through FunctionBase.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

@SinceKotlin("1.3")
public abstract class SuspendLambdaBase(
    override val arity: Int,
    completion: Continuation<Any?>?
) : RestrictedSuspendContinuation(completion), FunctionBase<Any?> {
    constructor(arity: Int) : this(arity, null)

    /**
     * With no completion the object is an unstarted lambda and is rendered via Reflection;
     * otherwise the continuation's own toString is used.
     */
    public override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
