/*
 * Runs the catalogue view models against a local CatalogueServer, with OpdsClient pointed at it
 * before each test and reset afterwards. The tests follow the models' LiveData: loading and
 * shownBooks for the first page, loadingMore, loadMoreFailed and pendingLoad for later pages,
 * loadFailed for a first page that fails, and searchResults and emptyState for search. Answers
 * arrive on the main looper, so each check waits through await until its state appears.
 */
package app.viewmodel

import app.catalog.BuyFilteredBookListCallback
import app.catalog.OpdsClient
import catalogue.CatalogueServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import viewmodels.PopularBooksViewModel
import viewmodels.SearchBooksViewModel

@RunWith(RobolectricTestRunner::class)
class BookListViewModelTest {

    /**
     * A var, because one test replaces the server with a new one on the same port; stop then stops
     * whichever server is current.
     */
    private var server = CatalogueServer()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server.start()
        OpdsClient.baseUrl = server.url
    }

    @After
    fun stop() {
        server.stop()
        OpdsClient.baseUrl = OpdsClient.DEFAULT_BASE_URL
    }

    /** Answers come on the main looper. */
    private fun await(done: () -> Boolean) = catalogue.await { done().takeIf { it } }

    private fun titles(model: BookListViewModel) = model.shownBooks.value!!.map { it.title }

    /** Mystery has three books, two a page: the next page is added on, and paging stops after it. */
    @Test
    fun aCategoryPagesOnToItsLastPage() {
        val model = CategoryViewModel(app)
        model.loader.load("FBFIC022000", model)
        // loading is set before any answer arrives, so it already reads true when load returns.
        assertEquals(true, model.loading.value)
        await { model.shownBooks.value != null }
        assertEquals(2, titles(model).size)
        assertFalse(model.loading.value!!)
        // pendingLoad holds the next page's address while more pages remain.
        assertNotNull(model.pendingLoad)

        model.loadMore()
        assertEquals(true, model.loadingMore.value)
        await { model.loadingMore.value == false }
        // toSet checks for three distinct titles, so a page added twice would not pass as three
        // books.
        assertEquals(3, titles(model).toSet().size)
        // After the last page, pendingLoad is null and the load-more footer is dismissed.
        assertNull(model.pendingLoad)
        assertEquals(true, model.loadMoreDismissed.value)

        model.loadMore()
        // With nothing pending, a further loadMore does not start loading.
        assertFalse(model.loadingMore.value!!)
    }

    /** A page that fails shows the failure card and keeps its address, so retry loads it. */
    @Test
    fun aFailedPageIsRetriedOrDismissed() {
        val model = CategoryViewModel(app)
        model.loader.load("FBFIC022000", model)
        await { model.shownBooks.value != null }
        // The port is kept so a restarted server answers at the address the model already holds
        // for the next page.
        val port = server.listeningPort
        server.stop()

        model.loadMore()
        await { model.loadMoreFailed.value == true }
        assertFalse(model.loadingMore.value!!)
        // A failed later page sets loadMoreFailed but leaves loadFailed null, so the two pages
        // already shown stay in the list.
        assertNull(model.loadFailed.value)
        assertEquals(2, titles(model).size)

        // Same port, because the retried page keeps its address.
        server = CatalogueServer(port).also { it.start() }
        model.loadMore()
        // loadMore clears loadMoreFailed at once, before the retry's answer arrives.
        assertEquals(false, model.loadMoreFailed.value)
        await { model.loadingMore.value == false }
        assertEquals(3, titles(model).size)
    }

    /** With no catalogue the first page fails: the list's failure, not the page's card. */
    @Test
    fun aFirstPageThatFailsIsTheListsFailure() {
        server.stop()
        // PopularBooksViewModel loads its first page when it is constructed, so with the server
        // stopped the failure comes without any load call.
        val model = PopularBooksViewModel(app)
        await { model.loadFailed.value != null }
        assertFalse(model.loading.value!!)
        assertNull(model.loadMoreFailed.value)
        assertNull(model.shownBooks.value)
    }

    /** See all: the popular and the newest books load when their lists open. */
    @Test
    fun seeAllListsLoadTheirFirstPage() {
        val popular = PopularBooksViewModel(app)
        val newest = NewBooksViewModel(app)
        await { popular.shownBooks.value != null && newest.shownBooks.value != null }
        assertEquals(listOf("Pride and Prejudice", "The Adventures of Sherlock Holmes"), titles(popular))
        assertNotNull(popular.loadMoreState)
        assertEquals(2, titles(newest).size)
        assertNotNull(newest.pendingLoad)
    }

    /** Search as the toolbar runs it; a new search replaces the results, one that finds nothing is the empty state. */
    @Test
    fun searchFindsBooksAndShowsTheEmptyState() {
        val model = SearchBooksViewModel(app)
        // Repeats the toolbar's steps in order. The earlier call is cancelled so its answer cannot
        // arrive into the new results. The old results are cleared, then the new call is enqueued
        // and kept for the next cancel.
        fun search(query: String) {
            model.searchCall?.cancel()
            model.searchResults.value?.clear()
            model.clearSearch()
            val call = model.opdsClient.service.searchBooks(query)
            call.enqueue(BuyFilteredBookListCallback(model, ArrayList()))
            model.searchCall = call
        }
        search("sherlock")
        await { model.loading.value == false }
        assertEquals(listOf("The Adventures of Sherlock Holmes"), titles(model))
        assertFalse(model.emptyState.value!!)

        search("zzzz")
        // loading turns true at once for the new search, before its answer.
        assertEquals(true, model.loading.value)
        await { model.loading.value == false }
        assertTrue(model.emptyState.value!!)
        assertTrue(model.searchResults.value!!.isEmpty())
    }
}
