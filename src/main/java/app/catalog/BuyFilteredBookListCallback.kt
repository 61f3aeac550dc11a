/*
 * Parses a feed reply into SearchBook items for the listener, keeping only entries that are not
 * the one fixed excluded EPUB and that carry no buy or sample acquisition link. Like the other
 * list callbacks, it appends to the caller's books list and reports onLoaded with the feed's next
 * link, or onEmpty when the list is still empty; a null body is routed to onFailure. It has no
 * owner and sets no loading flag.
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

class BuyFilteredBookListCallback (
    private val listener: OpdsClient.LoadingListener?,
    private val books: ArrayList<SearchBook>
): Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        // An error status has no body: the load failed.
        if (response.body() == null) return onFailure(call, Throwable(response.message()))
        val str = response.body().toString()
        var feedDocument: FeedDocument? = null
        try {
            feedDocument = OpdsParser.parse(str.toByteArray(), URL("https://www.feedbooks.com"))
            val entries = feedDocument.feed?.entries
            if (entries != null) {
                for (entry in entries) {
                    if (AppUtils.findEpubName(entry) != "http://www.feedbooks.com/book/3622.epub") {
                        val links = entry.links
                        // Rels from all of the entry's links go into one list, so a buy or sample
                        // rel on any single link excludes the entry; e.g. links with rels
                        // [acquisition] and [acquisition/buy] give a list containing the buy rel,
                        // and the entry is skipped.
                        val linkStrings = arrayListOf<String>()
                        for (link in links) {
                            linkStrings.addAll(link.rels)
                        }
                        // Skip entries that are only offered for sale or as a sample.
                        if (!linkStrings.contains("http://opds-spec.org/acquisition/buy") &&
                            !linkStrings.contains("http://opds-spec.org/acquisition/sample")) {
                            books.add(SearchBook(entry))
                        }
                    }
                }
            }
        } catch (e: XmlPullParserException) {
            listener!!.onParseError()
        }
        if (books.size > 0) {
            val nextLink = feedDocument?.feed?.let { FeedPaging.findNextLink(it) }
            listener?.onLoaded(books, nextLink)
        } else {
            listener?.onEmpty()
        }
        return
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        listener!!.onLoadFailed(t.localizedMessage)
        return
    }
}
