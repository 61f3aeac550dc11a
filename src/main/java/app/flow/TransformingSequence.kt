/*
 * Maps a sequence lazily: each iterator() call opens a fresh source iterator, and each next()
 * pulls one element and applies transformer, so nothing runs until it is consumed.
 */
package app.flow

public class TransformingSequence<T, R>
@PublishedApi
internal constructor(private val sequence: Sequence<T>, private val transformer: (T) -> R) : Sequence<R> {
    override public fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}
