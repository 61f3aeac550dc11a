/*
 * Runs OpdsClient and its list callbacks against CatalogueServer and against hand-built Atom
 * feeds. The cases are search and category paging, single books, the address and sale filters,
 * empty and unparsable feeds, failures and the featuredLoading flag. Screen implements
 * LoadingListener and records every event in order, so a test can assert both the final books and
 * the sequence of calls. Feeds made by feed() go straight to onResponse, which makes those checks
 * synchronous.
 */
package app.catalog

import app.model.SearchBook
import catalogue.CatalogueServer
import catalogue.StandInCatalogue
import catalogue.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class OpdsClientTest {

    private val server = CatalogueServer()
    @get:Rule val catalogue = StandInCatalogue(server)
    private lateinit var client: OpdsClient

    @Before
    fun start() {
        client = OpdsClient(RuntimeEnvironment.getApplication())
    }

    /** A screen's listener under BookActivity's names; events in the order they came. */
    private class Screen : OpdsClient.LoadingListener {
        val events = ArrayList<String>()
        var books = ArrayList<SearchBook>()
        var next: String? = null
        /**
         * done is null while nothing has happened or while the last event is loading. So await {
         * done } waits for the load's final event and returns its name.
         */
        val done get() = events.lastOrNull()?.takeIf { it != "loading" }

        override fun onLoaded(books: ArrayList<SearchBook>, nextLink: String?) {
            events.add("loaded")
            this.books = books
            next = nextLink
        }

        override fun onBooksStartLoading() { events.add("loading") }
        override fun onBooksEmpty() { events.add("empty") }
        override fun onBooksLoadFailed(message: String?) { events.add("failed") }
        override fun onParseError() { events.add("parse error") }
    }

    /**
     * Each entry has two authors, two categories and an epub acquisition link with the given href,
     * plus one link to /buy for each rel given.
     */
    private fun entry(epub: String, vararg rels: String) = """
        <entry><title>Book $epub</title><author><name>A</name></author><author><name>B</name></author>
        <category term="FBFIC000000" label="Fiction"/><category term="FBHOR" label="Horror"/>
        <link rel="http://opds-spec.org/acquisition" type="application/epub+zip" href="$epub"/>
        ${rels.joinToString("") { "<link rel=\"$it\" href=\"/buy\"/>" }}</entry>"""

    /**
     * Response.success gives a 200 response with the feed as its body, which the callbacks parse
     * as if the service had sent it.
     */
    private fun feed(vararg entries: String) =
        Response.success("<feed xmlns=\"http://www.w3.org/2005/Atom\">${entries.joinToString("")}</feed>")

    @Test
    fun searchFindsTheBooksWithTheWords() {
        val screen = Screen()
        client.service.searchBooks("sherlock holmes").enqueue(BuyFilteredBookListCallback(screen, ArrayList()))
        await { screen.done }

        // MainActivity's search; the sold book on this page is left out
        val book = screen.books.single()
        assertEquals("The Adventures of Sherlock Holmes", book.title)
        assertEquals("Arthur Conan Doyle", book.author)
        assertEquals("${server.url}book/52.epub", book.url)
        assertEquals("${server.url}covers/52.jpg", book.coverUrl)
        assertEquals("Mystery & Detective, Short Stories", book.subjects)
        assertEquals("${server.url}search.atom?query=sherlock+holmes&page=2", screen.next)
    }

    @Test
    fun aCategoryLoadsByItsCodeAndThenItsNextPage() {
        val screen = Screen()
        client.loadCategory("FBFIC022000", screen)
        await { screen.done }
        // loadCategory reports loading first, then loaded, and nothing else.
        assertEquals(listOf("loading", "loaded"), screen.events)
        assertEquals(listOf("The Adventures of Sherlock Holmes", "The Hound of the Baskervilles"), screen.books.map { it.title })

        val nextPage = Screen()
        // The next page is fetched through the service directly with FilteredBookListCallback, and
        // the last page has no next link.
        client.service.nextPage(screen.next!!).enqueue(FilteredBookListCallback(ArrayList(), nextPage, client))
        await { nextPage.done }
        assertEquals(listOf("Arsene Lupin, Gentleman-Burglar"), nextPage.books.map { it.title })
        assertNull(nextPage.next)
    }

    @Test
    fun oneBookLoadsByItsId() {
        var loaded: SearchBook? = null
        var error: String? = null
        val listener = object : OpdsClient.SingleBookListener {
            override fun onError(message: String) { error = message }
            override fun onBookLoaded(book: SearchBook) { loaded = book }
        }
        // A dynamic link's book, and a notification's
        client.service.getBook("1002").enqueue(BookCallback(listener))
        assertEquals("The Time Machine", await { loaded }.title)
        assertEquals("${server.url}book/1002.epub", loaded!!.url)
        // fetchBook is the blocking form: it returns the same book, or null where the callback
        // gets an error.
        assertEquals("${server.url}book/1002.epub", client.fetchBook("1002")!!.url)

        client.service.getBook("404").enqueue(BookCallback(listener))
        // An unknown id reaches onError with the text Not found.
        assertEquals("Not found", await { error })
        assertNull(client.fetchBook("404"))
    }

    @Test
    fun entriesAtTheExcludedAddressesAreLeftOut() {
        val basic = Screen()
        val filtered = Screen()
        val call = client.service.popular()
        val entries = arrayOf(entry("http://www.feedbooks.com/book/3622.epub"), entry("http://www.feedbooks.com/book/184.epub"), entry("/book/9.epub"))
        // Both callbacks get the same three entries. The basic one drops only the first address;
        // the filtered one drops the second as well.
        BasicBookListCallback(ArrayList(), basic, client).onResponse(call, feed(*entries))
        FilteredBookListCallback(ArrayList(), filtered, client).onResponse(call, feed(*entries))

        // A relative href resolves against a fixed https site, not against the server the call
        // went to.
        assertEquals(listOf("http://www.feedbooks.com/book/184.epub", "https://www.feedbooks.com/book/9.epub"), basic.books.map { it.url })
        assertEquals(listOf("https://www.feedbooks.com/book/9.epub"), filtered.books.map { it.url })
        // The two author names come out as AB, and only the Horror label stays among the subjects.
        assertEquals("AB", filtered.books[0].author)
        assertEquals("Horror", filtered.books[0].subjects)
    }

    @Test
    fun entriesOfferedForSaleOrAsASampleAreLeftOutOfSearches() {
        val screen = Screen()
        // Entries carrying a buy or a sample link are dropped, while an alternate link leaves the
        // entry in.
        BuyFilteredBookListCallback(screen, ArrayList()).onResponse(
            client.service.searchBooks("x"),
            feed(entry("/1.epub", "http://opds-spec.org/acquisition/buy"), entry("/2.epub", "http://opds-spec.org/acquisition/sample"), entry("/3.epub", "alternate"))
        )
        assertEquals(listOf("https://www.feedbooks.com/3.epub"), screen.books.map { it.url })

        // The stand-in's second page holds only a sample
        val secondPage = Screen()
        client.service.nextPage("${server.url}search.atom?query=sherlock&page=2").enqueue(BuyFilteredBookListCallback(secondPage, ArrayList()))
        // A page whose entries are all filtered out ends with the empty event.
        assertEquals("empty", await { secondPage.done })
    }

    @Test
    fun noBooksAndAFeedThatDoesNotParseAreReported() {
        val empty = Screen()
        client.loadCategory("NOSUCHCODE", empty)
        // An unknown category code ends with the empty event.
        assertEquals("empty", await { empty.done })

        // A missing page has no body: the load failed
        val basic = Screen()
        val filtered = Screen()
        client.service.nextPage("${server.url}no/such.atom").enqueue(BasicBookListCallback(ArrayList(), basic, client))
        client.service.nextPage("${server.url}no/such.atom").enqueue(FilteredBookListCallback(ArrayList(), filtered, client))
        await { basic.done }
        await { filtered.done }
        // Enqueued without loadCategory, these callbacks report no loading event, only failed.
        assertEquals(listOf("failed"), basic.events)
        assertEquals(listOf("failed"), filtered.events)

        // HomeFragment's bundled feed
        val home = Screen()
        client.parseBooks("not a feed", home)
        // parseBooks works synchronously: parse error is there as soon as it returns, with nothing
        // before it.
        assertEquals(listOf("parse error"), home.events)
    }

    /** A document without a feed (one book's entry) holds no books, and the featured load ends. */
    @Test
    fun aDocumentWithoutAFeedHasNoBooks() {
        val basic = Screen()
        val filtered = Screen()
        // Set beforehand so the test shows that an empty result also clears it.
        client.featuredLoading = true
        client.service.nextPage("${server.url}book/52.atom").enqueue(BasicBookListCallback(ArrayList(), basic, client))
        client.service.nextPage("${server.url}book/52.atom").enqueue(FilteredBookListCallback(ArrayList(), filtered, client))
        assertEquals("empty", await { basic.done })
        assertEquals("empty", await { filtered.done })
        assertFalse(client.featuredLoading)
    }

    @Test
    fun aFailedCallIsReportedAndEndsTheFeaturedLoad() {
        server.stop()
        val screen = Screen()
        client.loadCategory("FBFIC022000", screen)
        // With the server stopped, the category load ends with failed.
        assertEquals("failed", await { screen.done })

        var featured: List<SearchBook>? = null
        client.loadFeatured(object : OpdsClient.FeaturedListener {
            override fun onLoaded(list: ArrayList<SearchBook>) { featured = list }
        })
        // loadFeatured sets featuredLoading before returning. The failure later clears it without
        // ever calling the listener.
        assertEquals(true, client.featuredLoading)
        await { if (client.featuredLoading) null else true }
        assertNull(featured)
        assertFalse(client.featuredLoading)
    }
}
