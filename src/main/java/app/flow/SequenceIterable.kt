/*
 * Adapts a Sequence to Iterable; each iterator() call asks the sequence for a new iterator.
 */
package app.flow

class SequenceIterable<out T>(private val sequence: Sequence<T>) : Iterable<T> {
    override fun iterator(): Iterator<T> = sequence.iterator()
}
