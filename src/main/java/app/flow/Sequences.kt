/*
 * Wraps an iterator as a sequence; constrainOnce makes a second iteration throw.
 */
package app.flow

public fun <T> Iterator<T>.asSequence(): Sequence<T> = IterableWrapper(this).constrainOnce()
