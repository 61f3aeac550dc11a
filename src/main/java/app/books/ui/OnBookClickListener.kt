package app.books.ui

import app.model.Book

/**
 * Called with the clicked book.
 */
interface OnBookClickListener {
    fun onBookClicked(book: Book)
}
