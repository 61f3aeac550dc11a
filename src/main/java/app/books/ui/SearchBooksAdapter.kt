/*
 * Shows audiobook search results with title, author and cover, and fetches missing covers on
 * demand. When a full bind finds no coverUrl, it asks the repository for one through
 * CoverLoadCallback. That callback stores the URL on the book and calls notifyItemChanged with the
 * URL as payload. The update comes back through the payload overload, which redraws only the cover
 * via bind. The payload overload also reports when the last row is bound.
 */
package app.books.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audiobooks.search.AudioBookRepository
import app.model.Book
import com.ebooksstudio.free.books.R
import com.squareup.picasso.Picasso

class SearchBooksAdapter(
        val booksList: ArrayList<Book>,
        val bookSelectedListener: OnBookClickListener,
        val retrofitAudioBooks: AudioBookRepository,
        /**
         * Notified when the last item is bound, if set.
         */
        val lastItemListener: OnLastItemBoundListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The list shown, as the hosts name it. */
    val books get() = booksList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.vh_search_audiobook, parent, false)
        return SearchBookViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SearchBookViewHolder
        val coverUrl = booksList[position].coverUrl
        // The callback keeps this bind's position, so the cover lands on whichever book sits at
        // that index when the URL arrives.
        if (coverUrl.isNullOrEmpty()) retrofitAudioBooks.loadCover(booksList[position], CoverLoadCallback(this, position))
        val book = booksList[position]
        holder.title.text = book.title
        holder.author.text = book!!.author
        holder.bind(book)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        holder as SearchBookViewHolder
        // This runs on every bind of the final row, full or partial, so it can fire more than once
        // for the same list.
        if (position == booksList.size - 1) lastItemListener?.onLastItemBound()
        // A payload means only the cover changed, so just bind runs. With no payload, the base
        // class forwards to the full two-argument bind.
        if (!payloads.isEmpty()) holder.bind(booksList[position])
        else super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int {
        return booksList.size
    }

    interface OnLastItemBoundListener {
        fun onLastItemBound()
    }

    inner class SearchBookViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        val title: TextView = containerView.findViewById(R.id.vhSearchTitle)

        val author: TextView = containerView.findViewById(R.id.vhSearchAuthor)

        val cover: ImageView = containerView.findViewById(R.id.vhSearchCover)

        init {
            itemView.setOnClickListener(SearchBookClickListener(this@SearchBooksAdapter, this))
        }

        fun bind(book: Book?) {
            // Without a cover the image is cleared, so a recycled holder keeps no other book's
            // cover.
            if (!book!!.coverUrl.isNullOrEmpty()) Picasso.get().load(book.coverUrl)
                    .fit()
                    .centerCrop()
                    .into(cover)
            else cover.setImageDrawable(null)
        }
    }
}
