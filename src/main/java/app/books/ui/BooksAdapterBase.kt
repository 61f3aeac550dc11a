/*
 * Common base that lets callers hand a new SearchBook list to any subclass adapter.
 */
package app.books.ui

import androidx.recyclerview.widget.RecyclerView
import app.model.SearchBook

abstract class BooksAdapterBase : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun setBooks(books: ArrayList<SearchBook>)
}
