/*
 * Lazily maps a sequence: each next() pulls one source element and applies the transformer, so
 * nothing runs until iteration.
 */
package unnamed

class TransformingSequence<T, R>
constructor(private val sequence: LazySequence<T>, private val transformer: Transformer<T, R>) : LazySequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer.invoke(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}
