/*
 * Click listeners for book and category rows. Each one keeps its adapter and view holder. On a
 * click it reads the holder's current adapter position, takes the item at that index from the
 * adapter's list and passes it to the adapter's selection listener. The position is read at click
 * time, not fixed at bind, so a row that moved after binding still reports the right item. A click
 * on a holder with no position is dropped.
 */
package app.books.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The row's position in its adapter, or null while the row is being removed or not yet laid out. */
private fun RecyclerView.ViewHolder.position(): Int? = adapterPosition.takeIf { it != RecyclerView.NO_POSITION }

/** A book of the e-book rows (popular and featured): hands that book to the adapter's listener. */
class BookClickListener(private val adapter: BooksAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // These rows have no header, so row 0 is booksList[0].
        holder.position()?.let { adapter.onBookSelectedListener.onBookSelected(adapter.booksList[it]) }
    }
}

/** A book of a banner's list, whose first row is the header. */
class BookItemClickListener(private val adapter: BookListAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The header takes row 0, so row n shows booksList[n - 1]; a click on row 3 selects
        // booksList[2]. The header row must not carry this listener, because row 0 would give
        // index -1.
        holder.position()?.let { adapter.onBookSelectedListener.onBookSelected(adapter.booksList[it - 1]) }
    }
}

/** A book of a paged e-book list. */
class PagedBookClickListener(private val adapter: PagedBooksAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.position()?.let { adapter.bookSelectedListener.onBookSelected(adapter.books[it]) }
    }
}

/** One of the user's e-books in the library. */
class UserBookClickListener(private val adapter: UserBooksAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An entry that reads as null is skipped, so that click reaches no listener.
        holder.position()?.let { position -> adapter.books[position]?.let { adapter.bookSelectedListener.onBookSelected(it) } }
    }
}

/** An audiobook of the popular row. */
class PopularClickListener(private val adapter: AudioBooksAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.position()?.let { adapter.audioBookSelectedListener.onBookClicked(adapter.booksList[it]) }
    }
}

/** An audiobook of a paged audiobook list. */
class SearchBookClickListener(private val adapter: SearchBooksAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.position()?.let { adapter.bookSelectedListener.onBookClicked(adapter.booksList[it]) }
    }
}

/** One of the user's audiobooks in the library. */
class UserAudioBookClickListener(private val adapter: UserAudioBooksAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // UserAudioBooksAdapter keeps its audiobooks under items, not booksList.
        holder.position()?.let { adapter.audioBookSelectedListener.onBookClicked(adapter.items[it]) }
    }
}

/** An audiobook category of the audiobooks tab. */
class CategoryItemClickListener(private val adapter: CategoryAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.position()?.let { adapter.categoryClickListener.onCategoryClicked(adapter.categoryList[it]) }
    }
}

/** A genre of the e-books tab. */
class GenreItemClickListener(private val adapter: GenreAdapter, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Reads the same categoryList field name as CategoryItemClickListener, but on
        // GenreAdapter, and calls onGenreClicked.
        holder.position()?.let { adapter.categoryClickListener.onGenreClicked(adapter.categoryList[it]) }
    }
}
