/*
 * Shows a list of audiobooks as cover-and-title cells, optionally capped to a short preview whose
 * last cell is a "more" button. getItemCount and getItemViewType together decide the layout,
 * onCreateViewHolder inflates the matching holder, and the two-argument bind fills it. Books
 * without a cover URL get one fetched through the repository. The callback stores that URL in the
 * shared booksList and posts a partial change, which the payload overload handles by reloading
 * only the image.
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
import app.model.Book
import app.audiobooks.search.AudioBookRepository
import app.listeners.ClickWrapper

/**
 * booksList is read on every bind and written by the cover callback, so it must stay the same list
 * the adapter indexes.
 */
class AudioBooksAdapter constructor(val booksList: ArrayList<Book>, private val coverLoader: AudioBookRepository, val audioBookSelectedListener: OnBookClickListener,
                                             private val moreListener: OnMoreClickListener?,
                                             private val limited: Boolean):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // Limited lists show at most seven cells: with 12 books the count is 7, positions 0–5 are
        // books and position 6 is the "more" cell.
        return if (limited && booksList.size > 7) 7 else booksList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is PopularViewHolder -> {
                val book = booksList[position]
                holder.titleView.text = book.title
                holder.coverImage.clipToOutline = true

                if (!book.coverUrl.isNullOrEmpty())
                    holder.bindBook(book)
                else
                    holder.coverImage.setImageDrawable(null)

                // Cover not known yet: look it up and refresh the item once it arrives
                if (booksList[position].coverUrl.isNullOrEmpty()){
                    // The callback writes the URL back into the book, so later binds take the
                    // Picasso path instead of asking again. It then notifies with the URL as
                    // payload so only the image is refreshed.
                    coverLoader.loadCover(booksList[position], object: AudioBookRepository.CoverCallback{
                        override fun onCoverLoaded(coverUrl: String) {
                            booksList[position].coverUrl = coverUrl
                            notifyItemChanged(position, coverUrl)
                        }
                    })
                }
            }
            is MoreViewHolder -> {

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // 0: book item, 1: "more" item
        return when (viewType) {
            0 -> PopularViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_popular_audiobook, parent, false))

            1 -> MoreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_audiobook_more, parent, false))

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, which the base class passes to the
        // two-argument onBindViewHolder; a non-empty one comes from the cover callback and only
        // reloads the cover.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads)

        else when (holder) {
            is PopularViewHolder ->
                holder.bindBook(booksList[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        // In a limited list the last slot shows the "more" item
        return when (position) {
            // Position 6 exists only when the count reaches 7, so a short list never gets a "more"
            // cell.
            6 -> if (limited) 1 else 0
            else -> 0
        }
    }

    inner class PopularViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        val titleView: TextView = containerView.findViewById(R.id.vhPopularAudioTitle)

        val coverImage: ImageView = containerView.findViewById(R.id.vhPopularAudioCoverImg)

        init {
            itemView.setOnClickListener(
                    PopularClickListener(this@AudioBooksAdapter, this)
            )
        }

        fun bindBook(book: Book){
            Picasso.get().load(book.coverUrl)
                    .noFade()
                    .into(coverImage, null)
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
