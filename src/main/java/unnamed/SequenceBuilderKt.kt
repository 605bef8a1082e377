package unnamed

/**
 * Builds an [Iterator] lazily yielding values one by one.
 */
@SinceKotlin("1.3")
fun <T> iterator(@BuilderInference block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
    val iterator = SequenceBuilderIterator<T>()
    // The coroutine is created but not started; the iterator serves as both its SequenceScope
    // receiver and its completion.
    iterator.nextStep = block.createCoroutineUnintercepted(receiver = iterator, completion = iterator)
    return iterator
}

/**
 * Builds a [Sequence] lazily yielding values one by one.
 */
@SinceKotlin("1.3")
fun <T> sequence(@BuilderInference block: suspend SequenceScope<T>.() -> Unit): Sequence<T> = Sequence { iterator(block) }
