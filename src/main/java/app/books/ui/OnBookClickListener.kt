package app.books.ui

import app.model.Book

/**
 * Called with the clicked book, which the signature allows to be null.
 */
interface OnBookClickListener {
    fun onBookClicked(book: Book)
}
