/*
 * Declares suspending operations that emit one value or everything an iterator yields.
 */
package app.flow

public abstract class SequenceScope<in T> {
    public abstract suspend fun yieldAll(iterator: Iterator<T>)
    public abstract suspend fun yieldValue(value: T)
}
