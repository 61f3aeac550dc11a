/*
 * One callback without arguments: it reports that sharing ended, not how it ended.
 */
package app.share

/**
 * Told when sharing is over, so that whoever waits on it (a loading dialog) can be dismissed.
 */
interface ShareListener {
    fun onDismissed()
}
