/*
 * Shows a list of books under a single header row in a RecyclerView. Position 0 is always the
 * header, and every later position maps to booksList one index lower, so getItemCount,
 * getItemViewType and onBindViewHolder must all agree on that offset. Item rows show title,
 * authors, subjects and a cover loaded with Picasso. The header shows an optional image and text
 * given to the constructor. setBooks swaps the list that all of these read.
 */
package app.books.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.SearchBook
import com.ebooksstudio.free.books.R
import com.squareup.picasso.Picasso

class BookListAdapter(
        var booksList: ArrayList<SearchBook>,
        val onBookSelectedListener: BookSelectedListener,
        val headerImageResId: Int?,
        val headerText: String?
) : BooksAdapterBase() {
    /**
     * Only the list reference is replaced; counts and bindings read the new list from then on.
     */
    override fun setBooks(books: ArrayList<SearchBook>) {
        this.booksList = books
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so an empty list still gives a count of 1.
        return booksList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val v: View
        // The view type comes from getItemViewType, and any value other than the two constants
        // throws.
        holder = when (viewType) {
            TYPE_ITEM -> {
                v = LayoutInflater.from(parent.context).inflate(R.layout.vh_search_book, parent, false)
                BookViewHolder(v)
            }
            TYPE_HEADER -> {
                v = LayoutInflater.from(parent.context).inflate(R.layout.vh_header_book, parent, false)
                HeaderViewHolder(v)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
        return holder

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BookViewHolder) {
            // The index skips past the header: position 3 reads booksList[2].
            val book = booksList[position - 1]
            holder.title.text = book!!.title
            holder.author.text = book!!.authors
            holder.category.text = book!!.subjects
            val coverUrl = book!!.coverUrl
            if (coverUrl == null || coverUrl.isBlank()) {
                // Cancelling first stops an earlier load into this recycled ImageView from
                // replacing the placeholder when that load finishes.
                Picasso.get().cancelRequest(holder.cover)
                holder.cover.setImageResource(R.drawable.book_cover_replacement)
                holder.cover.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {

                Picasso.get().load(coverUrl)
                    .fit()
                    .into(holder.cover)
            }
        } else if (holder is HeaderViewHolder) {
            // A null image or text leaves whatever the header layout already shows.
            if (headerImageResId != null) {
                Picasso.get().load(headerImageResId).into(holder.image)
            }
            if (headerText != null) holder.text.text = headerText
        }
    }

    inner class BookViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        val title: TextView = containerView.findViewById(R.id.vhSearchTitle)

        val author: TextView = containerView.findViewById(R.id.vhSearchAuthor)

        val category: TextView = containerView.findViewById(R.id.vhSearchCategory)

        val cover: ImageView = containerView.findViewById(R.id.vhSearchCover)

        init {
            // Each item row gets its click handler once, here, built from this adapter and its
            // holder.
            itemView.setOnClickListener(BookItemClickListener(this@BookListAdapter, this))
        }
    }

    inner class HeaderViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        val text: TextView = containerView.findViewById(R.id.vh_header_book_text)

        val image: ImageView = containerView.findViewById(R.id.vh_header_book_image)
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_HEADER = 4
    }
}
