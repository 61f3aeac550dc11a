package app.audiobooks.fragments

/**
 * The activity that hosts the book lists. The lists tell it when one is detached; the hosts need
 * no action on either call, so both default to nothing.
 */
interface BookListHost {
    fun onMoreClick() {}

    fun onFragmentDetached() {}

    fun onAdDismissed() {}
}
