/*
 * Turns Retrofit's answer for one book into a SearchBook or an error message. onResponse parses
 * the body as an OPDS document and hands its entry on, and onFailure passes on the transport
 * error's message.
 */
package app.catalog

import app.model.SearchBook
import app.opds.OpdsParser
import org.xmlpull.v1.XmlPullParserException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Reads the entry document of one book (OpdsService.getBook) and hands the book to the listener. */
class BookCallback(private val listener: OpdsClient.SingleBookListener) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        val entry = try {
            response.body()?.let { OpdsParser.parse(it.toByteArray(), call.request().url().url()).entry }
        } catch (e: XmlPullParserException) {
            null
        }
        // An empty body, malformed XML and a document without an entry all end as "Not found".
        // Retrofit also calls onResponse for an error status, with body() null, so that case ends
        // here too.
        if (entry != null) listener.onBookLoaded(SearchBook(entry)) else listener.onError("Not found")
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        // localizedMessage can be null; the throwable's toString, which names its class, is used
        // then.
        listener.onError(t.localizedMessage ?: t.toString())
    }
}
