/*
 * Callback contract for a chosen book, taking the SearchBook it concerns.
 */
package app.books.ui

import app.model.SearchBook

interface BookSelectedListener {
    fun onBookSelected(book: SearchBook)
}
