/*
 * Turns a feed reply into SearchBook items, dropping entries whose EPUB link is either of two
 * fixed addresses. It then reports onLoaded with the feed's next link, onEmpty, or onLoadFailed to
 * an optional listener, and skips the call when the listener is null. Both paths clear the owner's
 * featuredLoading flag once the listener has been told.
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

class FilteredBookListCallback(
    private val books: ArrayList<SearchBook>,
    private val listener: OpdsClient.LoadingListener?,
    private val owner: OpdsClient
) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        // An error status has no body: the load failed.
        if (response.body() == null) return onFailure(call, Throwable(response.message()))
        val str = response.body().toString()
        var feedDocument: FeedDocument? = null

        try {
            feedDocument = OpdsParser.parse(str.toByteArray(), URL("https://www.feedbooks.com"))
            for (entry in feedDocument.feed?.entries.orEmpty()) {
                // findEpubName runs once per comparison, and an entry is kept only when it matches
                // neither address; e.g. an entry whose link is the 184 EPUB passes the first test,
                // fails the second and is not added.
                if (AppUtils.findEpubName(entry) != "http://www.feedbooks.com/book/3622.epub" &&
                    AppUtils.findEpubName(entry) != "http://www.feedbooks.com/book/184.epub") {
                    books.add(SearchBook(entry))
                }
            }
        } catch (e: XmlPullParserException) {
            listener?.onParseError()
        }
        if (books.size > 0) {
            val nextLink = feedDocument?.feed?.let { FeedPaging.findNextLink(it) }
            listener?.onLoaded(books, nextLink)
        } else {
            listener?.onEmpty()
        }

        owner.featuredLoading = false
        return
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        owner.featuredLoading = false
        listener?.onLoadFailed(t.localizedMessage)
        return
    }
}
