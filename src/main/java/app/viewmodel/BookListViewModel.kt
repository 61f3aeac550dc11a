/*
 * Turns OpdsClient's loading callbacks into LiveData for one list. A first page replaces
 * shownBooks, and later pages fetched by loadMore are appended to it. loadingMore decides which
 * case a callback belongs to, so it stays true for the whole time a later page is in flight. All
 * values go through setValue, which needs the main thread.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.catalog.FilteredBookListCallback
import app.catalog.OpdsClient
import app.model.SearchBook
import retrofit2.Callback

/**
 * A paged list of catalogue books for the book-list screens. shownBooks holds the books shown
 * so far, loading is true while the first page loads, and pendingLoad is the next page's address:
 * null once the last page came or the user dismissed a failed page.
 */
abstract class BookListViewModel(application: Application) : AndroidViewModel(application),
    OpdsClient.LoadingListener {
    val opdsClient = OpdsClient(application)

    val shownBooks = MutableLiveData<ArrayList<SearchBook>>()
    val loading = MutableLiveData<Boolean>()
    val loadingMore = MutableLiveData<Boolean>()
    val loadFailed = MutableLiveData<String?>()
    val emptyState = MutableLiveData<Boolean>()
    val loadMoreFailed = MutableLiveData<Boolean>()
    val loadMoreDismissed = MutableLiveData<Boolean>()

    var pendingLoad: String? = null
        set(value) {
            field = value
            // A null value tells observers that paging has ended; nothing here sets
            // loadMoreDismissed back to false.
            if (value == null) loadMoreDismissed.value = true
        }

    /** pendingLoad, under the name the see-all and search list fragments use. */
    var loadMoreState: String?
        get() = pendingLoad
        set(value) {
            pendingLoad = value
        }

    /** The callback that reads one page of this list into the given list. */
    open fun pageCallback(books: ArrayList<SearchBook>): Callback<String> =
        FilteredBookListCallback(books, this, opdsClient)

    /** Loads the next page, unless there is none or it is loading already. */
    fun loadMore() {
        // A failed page keeps its address, so calling loadMore again retries that page.
        val url = pendingLoad ?: return
        if (loadingMore.value == true) return
        loadMoreFailed.value = false
        loadingMore.value = true
        // Each page is read into a fresh list, which onLoaded then adds to the shown one.
        opdsClient.service.nextPage(url).enqueue(pageCallback(ArrayList()))
    }

    override fun onLoading() {
        loading.value = true
    }

    override fun onLoaded(books: ArrayList<SearchBook>, nextLink: String?) {
        // Adds to the shown list in place, then assigns it again so observers fire: 20 books shown
        // plus a page of 15 gives 35.
        val shown = if (loadingMore.value == true) shownBooks.value ?: ArrayList() else ArrayList()
        shown.addAll(books)
        loading.value = false
        loadingMore.value = false
        pendingLoad = nextLink
        shownBooks.value = shown
    }

    override fun onEmpty() {
        // An empty later page only ends paging; the empty state belongs to the first page alone.
        if (loadingMore.value != true) emptyState.value = true
        loading.value = false
        loadingMore.value = false
        pendingLoad = null
    }

    override fun onLoadFailed(message: String?) {
        loading.value = false
        if (loadingMore.value == true) {
            loadingMore.value = false
            loadMoreFailed.value = true
        } else {
            // A null message is stored as "", so a failed first page always posts a non-null
            // value.
            loadFailed.value = message ?: ""
        }
    }
}
