/*
 * Base for restricted-suspension continuations: require rejects a completion whose context is not
 * exactly EmptyCoroutineContext, and context always reports EmptyCoroutineContext.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@SinceKotlin("1.3")
abstract class RestrictedSuspendContinuation(
        completion: Continuation<Any?>?
) : BaseContinuationImpl(completion) {
    init {
        require(completion == null || completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
