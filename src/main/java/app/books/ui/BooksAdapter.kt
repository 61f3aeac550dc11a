/*
 * Shows search results as cover, title and author cells, with an optional cap that ends the list
 * in a "more" button. The count and the view type both key off limit, so position 20 becomes the
 * "more" cell only in a limited list, and onCreateViewHolder maps the view type back to a layout.
 * Covers load through Picasso, and a bundled placeholder stands in when the URL is null or blank.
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
import app.listeners.ClickWrapper

class BooksAdapter (val booksList: ArrayList<SearchBook>, val onBookSelectedListener: BookSelectedListener,
                    private val moreListener: OnMoreClickListener?,
                    private val limited: Boolean): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val limit = 20

    // A limited list shows `limit` books plus one "more" item
    override fun getItemCount() =
        if (limited && booksList.size > limit + 1) limit + 1
        else booksList.size

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            limit -> if (limited) 1 else 0
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is BookViewHolder -> {
                val book = booksList[position]
                holder.titleView.text = book.title
                holder.authorView.text = book.authors
                holder.coverImage.clipToOutline = true

                val coverUrl = book.coverUrl
                // Blank strings such as spaces count as missing, not only null or empty ones.
                if (coverUrl != null && coverUrl.isNotBlank()) {
                    Picasso.get().load(coverUrl)
                            .noFade()
                            .into(holder.coverImage, null)
                } else {
                    holder.coverImage.setImageResource(R.drawable.book_cover_replacement)
                    // The placeholder is cropped to fill the cell.
                    holder.coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }
            is MoreViewHolder -> {

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // 0: book item, 1: "more" item
        return when (viewType) {
            0 -> BookViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_popular, parent, false))

            1 -> MoreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_book_more, parent, false))

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    inner class BookViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        val coverImage: ImageView = containerView.findViewById(R.id.vhPopularCoverImg)

        val titleView: TextView = containerView.findViewById(R.id.vhPopularTitle)

        val authorView: TextView = containerView.findViewById(R.id.vhPopularAuthor)

        init {
            itemView.setOnClickListener(BookClickListener(this@BooksAdapter, this))
        }
    }

    inner class MoreViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        init {
            // With a null moreListener the click has no effect.
            itemView.setOnClickListener(ClickWrapper(
                    { moreListener?.onMoreClick() }))
        }
    }
}
