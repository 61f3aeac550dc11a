/*
 * Marker type for six-argument functions returning R; it declares no invoke.
 */
package function

interface HexFunction<P1, P2, P3, P4, P5, P6, R> : Function<R>
