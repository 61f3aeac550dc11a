/*
 * Drives AudioBookRepository against CatalogueServer through search, category queries, paging, a
 * recording's parts and cover, list filtering and error reporting. Screen takes both callback
 * roles and keeps only book ids, the next page url and the last error. Calls answer
 * asynchronously, so checks go through await, which repeats its block until it yields non-null.
 * Fields are set back to null first so an old value isn't taken for the new answer.
 */
package app.audiobooks.search

import app.model.Book
import app.model.Download
import catalogue.CatalogueServer
import catalogue.StandInCatalogue
import catalogue.await
import com.free.ebooks.app.audiobooks.model.AudioBooksResponse
import com.free.ebooks.app.audiobooks.model.DocsItem
import com.free.ebooks.app.audiobooks.model.Response as SearchResponse
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class AudioBookRepositoryTest {

    /**
     * Tests read server.url to build expected addresses, and stop the server to make later
     * requests fail.
     */
    private val server = CatalogueServer()
    @get:Rule val catalogue = StandInCatalogue(server)
    private val screen = Screen()
    private lateinit var repository: AudioBookRepository

    @Before
    fun start() {
        repository = AudioBookRepository(RuntimeEnvironment.getApplication(), screen)
    }

    /**
     * Parses the next page url the screen last got, so its query parameters can be checked; `!!`
     * throws if there was none.
     */
    private fun nextPage() = HttpUrl.get(screen.next!!)

    private class Screen : AudioBookRepository.LoadCallbacks, AudioBookRepository.ResultsListener {
        var loading = false
        var books: List<String>? = null
        var next: String? = null
        var error: String? = null

        override fun showLoading() { loading = true }
        override fun showError(message: String?) { error = message }
        // Both result paths store the same way, so the checks don't depend on which callback the
        // repository picked.
        override fun showAudioBooks(books: ArrayList<Book>, nextPageUrl: String?) = onResults(books, nextPageUrl)
        override fun onResults(list: ArrayList<Book>, nextPageUrl: String?) {
            books = list.map { it.bookId }
            next = nextPageUrl
        }
        override fun onError(error: String?) = showError(error)
    }

    @Test
    fun searchFindsTheRecordingsByWordsOrByCategory() {
        // MainActivity's search: words in any field, most downloaded first
        repository.search("sherlock holmes", screen)
        // Asserted right after the call and before any await, so showLoading has to happen within
        // search itself.
        assertTrue(screen.loading)
        assertEquals(listOf("adventures_holmes_librivox", "holmes_radio_play"), await { screen.books })
        // The next page url carries the same words as q, and page 2.
        assertEquals("sherlock holmes" to "2", nextPage().let { it.queryParameter("q") to it.queryParameter("page") })

        // AudioBookListFragment's category: LibriVox recordings only, collections left out
        screen.books = null
        // screen.books was cleared first, so await waits for this answer and not the search's
        // list.
        repository.searchBooks("subject:(poem OR Mystery OR detective) AND collection:librivoxaudio AND -creator:(LibriVox* OR cover*)")
        assertEquals(listOf("adventures_holmes_librivox"), await { screen.books })
    }

    @Test
    fun popularRecordingsLoadThenTheirNextPage() {
        repository.loadPopular()
        val popular = listOf("adventures_holmes_librivox", "time_machine_librivox", "call_of_the_wild_librivox", "pride_prejudice_librivox")
        assertEquals(popular, await { screen.books })
        assertEquals("2", nextPage().queryParameter("page"))

        screen.books = null
        // Following the next url gives an empty page here, yet the next url still moves on to page
        // 3.
        repository.loadPage(screen.next!!, screen)
        assertEquals(emptyList<String>(), await { screen.books })
        assertEquals("3", nextPage().queryParameter("page"))

        // AudioBooksFragment's row
        screen.books = null
        // fetchList(2) keeps the first two popular recordings, gives no next page, and sets
        // loaded.
        repository.fetchList(2)
        assertEquals(popular.take(2), await { screen.books })
        assertEquals(null, screen.next)
        assertTrue(repository.loaded)
    }

    @Test
    fun aRecordingsPartsAndCoverComeFromItsFiles() {
        val book = Book(bookId = "adventures_holmes_librivox")
        var parts: List<Download>? = null
        repository.loadParts(book, object : AudioBookRepository.PartsListener {
            override fun onPartsLoaded(list: List<Download>) { parts = list }
            override fun onError(error: String?) = Unit
        })
        await { parts }
        assertEquals(listOf("A Scandal in Bohemia", "The Red-Headed League", "A Case of Identity"), parts!!.map { it.title })
        assertEquals(listOf("01", "02", "03"), parts!!.map { it.number })
        val first = parts!![0]
        assertEquals("${server.url.removePrefix("https://")}download/adventures_holmes_librivox/adventures_holmes_librivox_01_64kb.mp3", first.url)

        var cover: String? = null
        repository.loadCover(book, object : AudioBookRepository.CoverCallback {
            override fun onCoverLoaded(coverUrl: String) { cover = coverUrl }
        })
        assertEquals("${server.url}download/adventures_holmes_librivox/adventures_holmes_librivox.jpg", await { cover })
    }

    @Test
    fun theListsKeepOnlyNamedRecordingsAndLeaveOneOut() {
        val docs = listOf(
            DocsItem(identifier = "kama_sutra_1008_librivox", title = "Left out"),
            DocsItem(identifier = "no_title_librivox"),
            DocsItem(identifier = "kept_librivox", title = "Kept")
        )
        // A Retrofit service built on the server supplies the Call that onResponse takes.
        val api = Retrofit.Builder().baseUrl(server.url).addConverterFactory(GsonConverterFactory.create()).build()
            .create(AudioBooksApi::class.java)
        // Every Book(DocsItem) now has its url, which the filter asks for
        SearchResultCallback(screen, repository, ArrayList(), "q")
            .onResponse(api.searchByQuery("q"), Response.success(AudioBooksResponse(SearchResponse(docs))))
        // onResponse ran synchronously with a built response, so no await is needed. Of the three
        // docs, only the titled one not named kama_sutra_1008_librivox is kept.
        assertEquals(listOf("kept_librivox"), screen.books)
    }

    @Test
    fun emptyResultsFailedCallsAndUnknownItemsAreReported() {
        repository.search("nothing like this", screen)
        // A search without matches gives an empty list, not an error.
        assertEquals(emptyList<String>(), await { screen.books })

        var partsError: String? = null
        repository.loadParts(Book(bookId = "no_such_item"), object : AudioBookRepository.PartsListener {
            override fun onPartsLoaded(parts: List<Download>) = Unit
            override fun onError(error: String?) { partsError = error }
        })
        // An unknown identifier reports the text Not found to the parts listener.
        assertEquals("Not found", await { partsError })

        server.stop()
        repository.loadPopular()
        // With the server stopped, only the presence of an error message is checked, not its
        // wording.
        assertTrue(await { screen.error }.isNotEmpty())
    }

    /** An error status has no body: the search and the popular list report a loading error, and the search is over. */
    @Test
    fun anErrorStatusIsReportedAsALoadingError() {
        // baseUrl is set on AudioBookRepository itself, so a new repository is built after the
        // change. The gone/ path gets an error status from the server.
        AudioBookRepository.baseUrl = server.url + "gone/"
        repository = AudioBookRepository(RuntimeEnvironment.getApplication(), screen)
        repository.search("sherlock holmes", screen)
        assertEquals("Loading error, try again", await { screen.error })
        // A failed search leaves no current call behind.
        assertNull(repository.currentCall)

        screen.error = null
        repository.loadPopular()
        assertEquals("Loading error, try again", await { screen.error })
    }
}
