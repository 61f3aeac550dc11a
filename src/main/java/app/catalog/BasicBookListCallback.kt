/*
 * Handles the reply to a feed request: the body text is parsed as an OPDS feed against a fixed
 * base URL, and every entry except one whose EPUB link is a single excluded address is appended to
 * the shared books list. The listener then gets one of onLoaded, onEmpty or onLoadFailed, and a
 * null body is routed to onFailure. Both paths clear the owner's featuredLoading flag.
 */
package app.catalog

import app.feed.FeedDocument
import app.model.SearchBook
import app.opds.OpdsParser
import app.paging.FeedPaging
import app.util2.AppUtils
import java.net.URL
import org.xmlpull.v1.XmlPullParserException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BasicBookListCallback(
    private val books: ArrayList<SearchBook>,
    private val listener: OpdsClient.LoadingListener,
    private val owner: OpdsClient
) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        // An error status has no body: the load failed.
        if (response.body() == null) return onFailure(call, Throwable(response.message()))
        // The list is only appended to, never cleared here, so items from earlier calls count
        // toward the non-empty check; e.g. a page of 3 entries with one excluded adds 2 and
        // reports onLoaded.
        val str = response.body().toString()
        var feedDocument: FeedDocument? = null

        try {
            feedDocument = OpdsParser.parse(str.toByteArray(), URL("https://www.feedbooks.com"))
            for (entry in feedDocument.feed?.entries.orEmpty()) {
                val epubUrl = AppUtils.findEpubName(entry)
                if (epubUrl != "http://www.feedbooks.com/book/3622.epub") {
                    books.add(SearchBook(entry))
                }
            }
        } catch (e: XmlPullParserException) {
            // An unparsable feed is reported; whatever was collected is still reported below.
            listener.onParseError()
        }
        if (books.size > 0) {
            // When parse throws, feedDocument stays null, so onLoaded receives null as the next
            // link for whatever was already in the list.
            val nextLink = feedDocument?.feed?.let { FeedPaging.findNextLink(it) }
            listener.onLoaded(books, nextLink)
        } else {
            listener.onEmpty()
        }
        // Cleared only after the listener has run, so inside onLoaded or onEmpty the owner still
        // reads featuredLoading as true.
        owner.featuredLoading = false
        return
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        owner.featuredLoading = false
        listener.onLoadFailed(t.localizedMessage)
        return
    }
}
