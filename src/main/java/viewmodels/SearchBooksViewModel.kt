/*
 * Holds search results whose pages go through BuyFilteredBookListCallback, which leaves out books
 * offered for sale or as a sample. clearSearch resets the paging state before the host starts the
 * next call.
 */
package viewmodels

import android.app.Application
import app.catalog.BuyFilteredBookListCallback
import app.model.SearchBook
import app.viewmodel.BookListViewModel
import retrofit2.Call
import retrofit2.Callback

/** E-book search results: the host starts each search on opdsClient after clearSearch(). */
class SearchBooksViewModel(application: Application) : BookListViewModel(application) {
    var searchCall: Call<String>? = null

    val searchResults get() = shownBooks

    /** Forgets the last search's results and pages, and shows the loading state for the next. */
    fun clearSearch() {
        // Every paging flag is reset before onLoading, so the next search starts from an empty
        // list with no empty-state screen and no pending page load.
        loadingMore.value = false
        pendingLoad = null
        emptyState.value = false
        shownBooks.value = ArrayList()
        onLoading()
    }

    override fun pageCallback(books: ArrayList<SearchBook>): Callback<String> =
        BuyFilteredBookListCallback(this, books)
}
