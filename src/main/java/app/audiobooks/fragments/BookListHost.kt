/*
 * Callbacks from list fragments to their hosting activity; each has an empty default body, so an
 * unimplemented call does nothing.
 */
package app.audiobooks.fragments

/**
 * The activity that hosts the book lists: told when an audiobook list or an e-book list fragment
 * is detached and when an interstitial shown for a list is dismissed. A host implements the calls
 * it uses.
 */
interface BookListHost {
    fun onAudioBookListDetached() {}

    fun onFragmentDetached() {}

    fun onAdDismissed() {}
}
