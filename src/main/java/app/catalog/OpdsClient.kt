/*
 * Reads the e-book catalogue's OPDS feeds through a Retrofit service that returns string bodies.
 * loadCategory and loadFeatured enqueue calls whose callbacks, FilteredBookListCallback and
 * BasicBookListCallback, parse the feed and report to a listener. Both callbacks are also given
 * this client. fetchBook runs a call on the caller's thread, and parseBooks reads XML already held
 * in memory. The service is built once per client from the value baseUrl has at construction.
 */
package app.catalog

import android.content.Context
import androidx.core.content.ContextCompat
import app.model.SearchBook
import app.opds.OpdsParser
import app.paging.FeedPaging
import java.net.URL
import org.xmlpull.v1.XmlPullParserException
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The e-book catalogue: the OPDS feeds of the public-domain catalogue, read as text and parsed by
 * the callbacks of this package. Answers come on the main thread of the given context.
 */
class OpdsClient(context: Context) {

    /** Each call answers the catalogue's Atom XML as text. */
    interface OpdsService {
        @GET("search.atom")
        fun searchBooks(@Query("query") query: String): Call<String>

        /** An entry document, the one book with this id. */
        @GET("book/{id}.atom")
        fun getBook(@Path("id") id: String): Call<String>

        /** The most read books of a category, by its code (Category.href). */
        @GET("publicdomain/browse/top.atom")
        fun category(@Query("cat") href: String): Call<String>

        /**
         * Same feed as category, but sent without the cat parameter.
         */
        @GET("publicdomain/browse/top.atom")
        fun popular(): Call<String>

        /** The newest books, shown as featured. */
        @GET("publicdomain/browse/recent.atom")
        fun featured(): Call<String>

        /** A feed's next page, by the address its "next" link gives. */
        @GET
        fun nextPage(@Url url: String): Call<String>
    }

    /**
     * The screens' listener for a list of books. Screens name some calls differently: onEmpty is
     * also onBooksEmpty, onLoadFailed is onBooksLoadFailed and onLoading is onBooksStartLoading; a
     * screen implements whichever name it uses.
     */
    interface LoadingListener {
        fun onLoaded(books: ArrayList<SearchBook>, nextLink: String?)

        /**
         * Each default forwards the primary name to its alias, so a screen that overrides either
         * name gets the call, and one that overrides neither gets nothing.
         */
        fun onEmpty() = onBooksEmpty()

        fun onBooksEmpty() {}

        fun onLoadFailed(message: String?) = onBooksLoadFailed(message)

        fun onBooksLoadFailed(message: String?) {}

        /** A list load started. */
        fun onLoading() = onBooksStartLoading()

        fun onBooksStartLoading() {}

        /** Other load events some screens implement; the client sends none of them. */
        fun onLoading2() {}

        fun onFailure2(message: String?) {}

        /**
         * parseBooks calls this, instead of onLoadFailed, when the XML cannot be parsed.
         */
        fun onParseError() {}
    }

    interface FeaturedListener {
        fun onLoaded(list: ArrayList<SearchBook>)
    }

    interface SingleBookListener {
        fun onError(error: String)

        fun onBookLoaded(book: SearchBook)
    }

    /** True while the featured feed loads; the callbacks clear it when the load ends. */
    var featuredLoading = false

    /**
     * Retrofit requires baseUrl to end in "/". callbackExecutor applies only to enqueued calls;
     * execute() in fetchBook still returns on the caller's thread. baseUrl is read here once, so
     * changing it later affects only clients made afterwards.
     */
    val service: OpdsService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .callbackExecutor(ContextCompat.getMainExecutor(context))
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()
        .create(OpdsService::class.java)

    /** Loads the books of the category with this code. */
    fun loadCategory(href: String, listener: LoadingListener) {
        listener.onLoading()
        // A new empty list each time keeps consecutive loads from sharing results.
        service.category(href).enqueue(FilteredBookListCallback(ArrayList(), listener, this))
    }

    /** The book with this id, fetched on the calling thread; null when the catalogue has none. */
    fun fetchBook(bookId: String): SearchBook? {
        // execute() blocks, so this must run off the main thread. An error status gives a null
        // body and so returns null, while an IOException propagates to the caller.
        val body = service.getBook(bookId).execute().body() ?: return null
        // The body is parsed against baseUrl, not the request's URL, and an XmlPullParserException
        // propagates here instead of being caught.
        return OpdsParser.parse(body.toByteArray(), URL(baseUrl)).entry?.let { SearchBook(it) }
    }

    /** Loads the featured feed, unless it is loading already. */
    fun loadFeatured(listener: FeaturedListener) {
        // A second call while a load is running returns with no callback, so only the first
        // caller's listener hears the result.
        if (featuredLoading) return
        featuredLoading = true
        service.featured().enqueue(BasicBookListCallback(ArrayList(), FeaturedLoadingListener(listener), this))
    }

    /** Reads the books of an OPDS feed held in memory (a bundled asset). */
    fun parseBooks(xml: String, listener: LoadingListener) {
        val feed = try {
            OpdsParser.parse(xml.toByteArray(), URL(baseUrl)).feed
        } catch (e: XmlPullParserException) {
            listener.onParseError()
            return
        }
        val books = ArrayList<SearchBook>()
        feed?.entries?.forEach { books.add(SearchBook(it)) }
        // A feed with no entries, or no feed at all, ends in onEmpty; otherwise the books go out
        // with whatever next link FeedPaging finds.
        if (books.isEmpty()) listener.onEmpty() else listener.onLoaded(books, feed?.let { FeedPaging.findNextLink(it) })
    }

    /** Hands the featured feed's books to a FeaturedListener. */
    private class FeaturedLoadingListener(private val listener: FeaturedListener) : LoadingListener {
        /**
         * nextLink is dropped, so a FeaturedListener never gets a next page.
         */
        override fun onLoaded(books: ArrayList<SearchBook>, nextLink: String?) = listener.onLoaded(books)
    }

    companion object {
        const val DEFAULT_BASE_URL = "https://catalog.feedbooks.com/"

        /** The catalogue's address: the system property "opds.url" when set (a local catalogue), or tests set it. */
        var baseUrl: String = System.getProperty("opds.url") ?: DEFAULT_BASE_URL
    }
}
