/*
 * Lists three coroutine result states: suspended, undecided and resumed.
 */
package unnamed

@PublishedApi
@SinceKotlin("1.3")
internal enum class CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
