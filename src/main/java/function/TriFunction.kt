package function

/**
 * Represents a function that accepts three arguments and produces a result.
 * This is the three-arity specialization of [Function].
 */
interface TriFunction<P1, P2, P3, R> : Function<R> {
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
