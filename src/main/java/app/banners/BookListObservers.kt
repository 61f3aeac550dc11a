/*
 * LiveData observers that turn a book list's loading, error, empty and paging states into view
 * visibility on BaseBookListFragment.
 */
package app.banners

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer

/** The first page is loading (true) or done (false): the list's loading group. */
class FirstPageLoadingObserver(private val fragment: BaseBookListFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // GONE rather than INVISIBLE, so a hidden group takes no space; the other observers hide
        // their views the same way.
        fragment.bindings.loadingGroup.visibility = if (value) View.VISIBLE else View.GONE
    }
}

/** The next page is loading: the load-more strip under the list. */
class LoadingMoreObserver(private val fragment: BaseBookListFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.loadingBind.group.visibility = if (value) View.VISIBLE else View.GONE
    }
}

/** The first page failed: the loading group goes and the message is shown. */
class LoadFailedObserver(private val fragment: BaseBookListFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        // A null message means no error, and the views are left alone.
        if (value == null) return
        fragment.bindings.loadingGroup.visibility = View.GONE
        // requireContext throws if the fragment is not attached; a message of timeout shows as
        // Error: timeout.
        Toast.makeText(fragment.requireContext(), "Error: $value", Toast.LENGTH_LONG).show()
    }
}

/** The list has no books: the nothing-found view. */
class EmptyStateObserver(private val fragment: BaseBookListFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.nothingFoundBind.group.visibility = if (value) View.VISIBLE else View.GONE
    }
}

/** The next page failed: the failure card with retry and close. */
class LoadMoreFailedObserver(private val fragment: BaseBookListFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.loadingFailedBind.group.visibility = if (value) View.VISIBLE else View.GONE
    }
}

/** No further page will load (the last page came, or the failure card was closed). */
class LoadMoreDismissedObserver(private val fragment: BaseBookListFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // A false value changes nothing, so the strip and the card keep what LoadingMoreObserver
        // and LoadMoreFailedObserver last set.
        if (!value) return
        fragment.loadingBind.group.visibility = View.GONE
        fragment.loadingFailedBind.group.visibility = View.GONE
    }
}
