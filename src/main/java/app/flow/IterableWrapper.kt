/*
 * Exposes one iterator as a Sequence, so every iterator() call returns that same iterator.
 */
package app.flow

class IterableWrapper<out T>(private val source: Iterator<T>) : Sequence<T> {
    override fun iterator(): Iterator<T> = source
}
