/*
 * Wraps a Retrofit client for the audiobook catalogue and turns its answers into Book lists,
 * single books, cover addresses and part lists. Each asynchronous call enqueues a request with a
 * callback class of this package. Those callbacks get the repository itself and report through its
 * listener, so the listener must be set before a list call is enqueued. The repository keeps the
 * requests in flight in currentCall, urlLoader and call.
 */
package app.audiobooks.search

import android.content.Context
import androidx.core.content.ContextCompat
import app.model.Book
import app.model.Download
import com.free.ebooks.app.audiobooks.model.AudioBooksResponse
import okhttp3.HttpUrl
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/**
 * The audiobook catalogue: LibriVox recordings on the Internet Archive, through its advanced search
 * and item metadata (AudioBooksApi). Lists are read by the callbacks of this package; answers come
 * on the main thread of the given context. The callbacks (or null) get what searchBooks,
 * loadPopular and fetchList load.
 */
class AudioBookRepository(context: Context, private val callbacks: LoadCallbacks?) {

    /** A screen's listener for a list: loading, then the books and the next page's address, or an error. */
    interface LoadCallbacks {
        fun showLoading()

        fun showError(message: String?)

        fun showAudioBooks(books: ArrayList<Book>, nextPageUrl: String?)
    }

    interface ResultsListener {
        fun onResults(list: ArrayList<Book>, nextPageUrl: String?)

        fun onError(error: String?)
    }

    interface FetchListener {
        fun onSuccess(book: Book)

        fun onError(error: String?)
    }

    interface CoverCallback {
        fun onCoverLoaded(coverUrl: String)
    }

    interface PartsListener {
        fun onPartsLoaded(parts: List<Download>)

        fun onError(error: String?)
    }

    /**
     * Kept for resolveDiskFilePath; the same context also supplies the main-thread executor for
     * the client below.
     */
    private val filesContext = context

    /**
     * Built once per repository from baseUrl as it stands at construction; later changes to
     * baseUrl reach fileUrl but not this client.
     */
    private val api: AudioBooksApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .callbackExecutor(ContextCompat.getMainExecutor(context))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AudioBooksApi::class.java)

    /** Where LoadAllCallback and ListLoadCallback report the list they read. */
    var listener: ResultsListener? = null

    /** Set once ListLoadCallback has read a list. */
    var loaded = false

    /** The search in flight; a new search cancels it. */
    var currentCall: Call<AudioBooksResponse>? = null

    /** The popular list or the page in flight. */
    var urlLoader: Call<AudioBooksResponse>? = null

    /** The fixed-size list in flight. */
    var call: Call<AudioBooksResponse>? = null

    /** Searches the archive with this query (its search syntax) for the given listener. */
    fun search(query: String, listener: LoadCallbacks) {
        startSearch(api.searchByQueryDefault(query), query, listener)
    }

    /** Searches the archive with this query for the constructor's callbacks. */
    fun searchBooks(query: String) {
        // callbacks must be non-null here; a repository made with null throws a
        // NullPointerException.
        startSearch(api.searchByQuery(query), query, callbacks!!)
    }

    private fun startSearch(search: Call<AudioBooksResponse>, query: String, loadCallbacks: LoadCallbacks) {
        // Only the previous search is cancelled, while urlLoader and call keep running; Retrofit
        // reports a cancelled call to its callback's onFailure.
        currentCall?.cancel()
        loadCallbacks.showLoading()
        currentCall = search
        search.enqueue(SearchResultCallback(CallbacksResults(loadCallbacks), this, ArrayList(), query))
    }

    /** The most downloaded LibriVox recordings, for the constructor's callbacks. */
    fun loadPopular() {
        callbacks!!.showLoading()
        // Set before the call is enqueued; it replaces whatever listener an earlier list or page
        // load set.
        listener = CallbacksResults(callbacks)
        // Stored in urlLoader, the same field loadPage uses, so only the newer of the two stays
        // referenced.
        urlLoader = api.fetchPopular().also { it.enqueue(LoadAllCallback(this, ArrayList())) }
    }

    /** The first rows of the most downloaded LibriVox recordings, for the constructor's callbacks. */
    fun fetchList(rows: Int) {
        callbacks!!.showLoading()
        listener = CallbacksResults(callbacks)
        call = api.searchByRowCount(rows).also { it.enqueue(ListLoadCallback(this, ArrayList())) }
    }

    /** Loads a further page of a list, by the address its previous page gave. */
    fun loadPage(url: String, listener: ResultsListener) {
        this.listener = listener
        // url must be a full address, such as one buildUrl returns.
        urlLoader = api.searchByUrl(url).also { it.enqueue(LoadAllCallback(this, ArrayList())) }
    }

    /** The recording with this identifier. */
    fun fetchBook(bookId: String, listener: FetchListener) {
        // The identifier goes into an identifier: search, and FirstResultCallback reports the
        // answer to the listener.
        api.searchByQuery("identifier:$bookId").enqueue(FirstResultCallback(listener))
    }

    /**
     * The address of the page after the given one: a list's address with its page number raised
     * by one, or for a search query, its search's second page.
     */
    fun buildUrl(urlOrQuery: String): String {
        // A string that doesn't parse as an HTTP or HTTPS address is treated as a search query and
        // turned into that search's request address.
        val url = HttpUrl.parse(urlOrQuery) ?: api.searchByQuery(urlOrQuery).request().url()
        // A missing page parameter throws a NullPointerException, and a non-numeric one throws a
        // NumberFormatException.
        val page = url.queryParameter("page")!!.toInt()
        // Only page changes: an address ending in rows=50&page=3 comes back ending in
        // rows=50&page=4.
        return url.newBuilder().setQueryParameter("page", (page + 1).toString()).build().toString()
    }

    /** Looks up the book's cover among its item's files; the callback gets its address. */
    fun loadCover(book: Book, callback: CoverCallback) {
        // loadCover and loadParts each fetch the item's metadata again; nothing is cached between
        // them.
        api.fetchMetadata(book.bookId).enqueue(CoverUrlCallback(callback, this, book.bookId))
    }

    /** The book's parts, from its item's files. */
    fun loadParts(book: Book, listener: PartsListener) {
        api.fetchMetadata(book.bookId).enqueue(PartsCallback(listener, this, book.bookId))
    }

    /** The download address of one of an item's files. */
    fun fileUrl(bookId: String, fileName: String): String =
        HttpUrl.get(baseUrl).newBuilder()
            .addPathSegment("download").addPathSegment(bookId).addPathSegment(fileName)
            .build().toString()

    /** The recording with this identifier, fetched on the calling thread; null when the archive has none. */
    fun findBook(bookId: String): Book? =
        api.searchByQuery("identifier:$bookId").execute().body()?.response?.docs?.firstOrNull()?.let { Book(it) }

    /** Where the book's parts download to: AudioBooks/<bookId> in the app's external files dir. */
    fun resolveDiskFilePath(book: Book): String =
        File(ContextCompat.getExternalFilesDirs(filesContext, null)[0], "AudioBooks" + File.separator + book.bookId).path

    /** Hands a list's results to a screen's LoadCallbacks. */
    private class CallbacksResults(private val callbacks: LoadCallbacks) : ResultsListener {
        /**
         * Used by startSearch, loadPopular and fetchList to adapt a LoadCallbacks to the
         * ResultsListener the callbacks report to.
         */
        override fun onResults(list: ArrayList<Book>, nextPageUrl: String?) = callbacks.showAudioBooks(list, nextPageUrl)

        override fun onError(error: String?) = callbacks.showError(error)
    }

    companion object {
        /**
         * Must end with a slash, since Retrofit's baseUrl rejects a base whose path doesn't.
         */
        const val DEFAULT_BASE_URL = "https://archive.org/"

        /** The archive's address: the system property "audiobooks.url" when set (a local catalogue), or tests set it. */
        var baseUrl: String = System.getProperty("audiobooks.url") ?: DEFAULT_BASE_URL
    }
}
