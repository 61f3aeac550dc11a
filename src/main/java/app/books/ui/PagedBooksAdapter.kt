/*
 * Shows a growing list of e-book search results and asks for the next page when the last row is
 * bound. onCreateViewHolder makes SearchViewHolder rows, whose init wires a PagedBookClickListener
 * that reads books at click time. setBooks swaps the list that getItemCount and onBindViewHolder
 * read. Covers load through Picasso, with a bundled replacement when a book has no cover address.
 */
package app.books.ui

import com.squareup.picasso.Picasso
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ebooksstudio.free.books.R
import app.model.SearchBook

/**
 * bookSelectedListener is public so PagedBookClickListener can reach it; loadMoreListener stays
 * private to this adapter.
 */
class PagedBooksAdapter(bookList: ArrayList<SearchBook>,
                          val bookSelectedListener: BookSelectedListener,
                          private val loadMoreListener: LoadMoreListener): BooksAdapterBase() {

    /**
     * Mutable so setBooks can swap the list; an empty list gives no items and never asks for more.
     */
    internal var books = bookList

    override fun getItemCount() =
            books.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reaching the last item asks for the next page
        if (position == books.size - 1)
            // This runs on every bind of the last position, including when it scrolls back into
            // view, so the listener may be called more than once for the same page.
            loadMoreListener.onLoadMore()

        // The cast holds because onCreateViewHolder only ever creates SearchViewHolder.
        with (holder as SearchViewHolder){
            // There is no header or footer row, so row n is books[n].
            val book = books[position]
            titleView.text = book.title
            authorView.text = book.authors
            categoryView.text = book.subjects

            val coverUrl = book.coverUrl
            // isNotBlank turns away empty and whitespace-only addresses, so those get the
            // replacement drawable and never reach Picasso.
            if (coverUrl != null && coverUrl.isNotBlank()) {
                // The into call gets a null callback, so success and failure of the load are not
                // reported here.
                Picasso.get().load(coverUrl)
                        .noFade()
                        .into(coverImage, null)
            } else {
                coverImage.setImageResource(R.drawable.book_cover_replacement)
                coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.vh_search_book,
                        parent, false))
    }

    /**
     * Only the reference is replaced; no notify call is made here, so the caller has to signal the
     * change.
     */
    override fun setBooks(books: ArrayList<SearchBook>) {
        this.books = books
    }

    inner class SearchViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        val coverImage: ImageView = containerView.findViewById(R.id.vhSearchCover)

        val titleView: TextView = containerView.findViewById(R.id.vhSearchTitle)

        val authorView: TextView = containerView.findViewById(R.id.vhSearchAuthor)

        val categoryView: TextView = containerView.findViewById(R.id.vhSearchCategory)

        init {
            // Each holder gets one listener, made when the holder is created; it reads the
            // position on every click, so rebinding needs no new listener.
            itemView.setOnClickListener(PagedBookClickListener(this@PagedBooksAdapter, this))
        }
    }

    /**
     * onLoadMore is called from inside onBindViewHolder while RecyclerView is binding, so an
     * implementation that changes this adapter's data should post its notify call, not make it at
     * once.
     */
    interface LoadMoreListener {
        fun onLoadMore()
    }
}
