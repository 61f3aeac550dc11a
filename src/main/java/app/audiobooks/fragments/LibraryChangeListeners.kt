/*
 * Realm change listeners that keep the library tab's two rows in step with the user's stored
 * e-books and audiobooks.
 */
package app.audiobooks.fragments

import android.view.View
import app.model.Book
import app.model.SearchBook
import io.realm.RealmChangeListener
import io.realm.RealmResults

/** The user's e-books changed: redraw the row and show its empty state when none are left. */
class BooksChangeListener(private val fragment: LibraryTabFragment) : RealmChangeListener<RealmResults<SearchBook>> {
    override fun onChange(results: RealmResults<SearchBook>) {
        // The listener gets no change set, so the whole row is redrawn.
        fragment.usersBooksRecyclerViewAdapter.notifyDataSetChanged()
        // With no view (destroyed or not yet created) or no matching group, the visibility step is
        // skipped; an empty result shows the bottom group, and any book hides it.
        fragment.view?.findViewById<View>(com.ebooksstudio.free.books.R.id.bottomGroup)?.visibility =
            if (results.isEmpty()) View.VISIBLE else View.GONE
    }
}

/** The user's audiobooks changed: the same for the audiobook row. */
class AudiobooksChangeListener(private val fragment: LibraryTabFragment) : RealmChangeListener<RealmResults<Book>> {
    override fun onChange(results: RealmResults<Book>) {
        fragment.usersAudiobookRecyclerViewAdapter.notifyDataSetChanged()
        fragment.view?.findViewById<View>(com.ebooksstudio.free.books.R.id.topGroup)?.visibility =
            if (results.isEmpty()) View.VISIBLE else View.GONE
    }
}
