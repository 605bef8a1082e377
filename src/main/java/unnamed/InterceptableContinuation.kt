/*
 * Adds lazy interception to a base continuation. intercepted() asks the context's
 * ContinuationInterceptor once and caches the result, or caches this when no interceptor is set.
 * releaseIntercepted hands that wrapper back to the interceptor and stores CompletedContinuation
 * in its place.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.3")
internal abstract class InterceptableContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuation(completion) {
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    /**
     * Throws if the context passed in, or the completion's context, was null.
     */
    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
            .also { intercepted = it }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
