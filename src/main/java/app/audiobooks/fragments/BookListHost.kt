package app.audiobooks.fragments

/**
 * The activity that hosts the book lists: told when a list's "more" tile is tapped, when a list
 * fragment is detached and when an interstitial shown for a list is dismissed. A host implements
 * the calls it uses.
 */
interface BookListHost {
    fun onMoreClick() {}

    fun onFragmentDetached() {}

    fun onAdDismissed() {}
}
