/*
 * Logs a throwable that was caught at warning level, under the tag "Caught".
 */
package app.errors

import android.util.Log

/** Logs a throwable that was caught and is not rethrown. */
fun Throwable.catch() {
    Log.w("Caught", this)
}
