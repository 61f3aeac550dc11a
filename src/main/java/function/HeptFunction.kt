/*
 * Marker type for seven-argument functions returning R; it declares no invoke.
 */
package function

interface HeptFunction<P1, P2, P3, P4, P5, P6, P7, R> : Function<R>
