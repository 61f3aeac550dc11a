/*
 * The callback takes no arguments, so the listener must already know which list the "more" item
 * belongs to.
 */
package app.books.ui

/**
 * Told when the "more" item at the end of a shortened list is clicked.
 */
interface OnMoreClickListener {
    fun onMoreClick()
}
