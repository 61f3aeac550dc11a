/*
 * A fun interface has a single method, so Kotlin callers can pass a lambda such as ResultCallback
 * { r -> ... }.
 */
package app.core

/** Receives what the download manager (DownloadManager2) answers to a query. */
fun interface ResultCallback<T> {
    fun onResult(result: T)
}
