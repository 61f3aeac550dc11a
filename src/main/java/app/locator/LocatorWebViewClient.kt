/*
 * Finds a search text in one loaded epub page and turns each match into a Highlight. When loading
 * ends, a page script is run on the handler's WebView. Its JSON array result is parsed entry by
 * entry into Location and TextSnippet values, and each match is appended to the shared
 * handler.highlights list. The handler's monitor is then notified so that a waiting caller can
 * read the results.
 */
package app.locator

import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import epub.Book
import app.reader.Highlight
import app.reader.TextSnippet
import epub.Location
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

/**
 * Runs the page's find script once loading ends; results land in handler.highlights and the
 * handler's monitor is notified afterwards.
 */
class LocatorWebViewClient(
    val handler: SearchHandler,
    val book: Book,
    val searchText: String
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        Log.v("g", "-> onPageFinished -> " + book.href)

        // The search text is passed as a quoted JS string literal
        val s = String.format("javascript:getLocatorsUsingWindowFind(%s)", JSONObject.quote(searchText))

        // The script runs on handler.webView, not on the view argument. The callback gets the
        // script's result as a JSON string.
        handler.webView.evaluateJavascript(s, object : ValueCallback<String> {
            override fun onReceiveValue(value: String?) {
                Log.v("g", "-> getLocatorsUsingWindowFind returned -> " + book.href)
                try {
                    val array = JSONArray(value)
                    val length = array.length()
                    // Each entry needs locations.cfi and text.before, highlight and after. A
                    // missing key throws JSONException, which ends the loop, while highlights
                    // added before it stay in the list.
                    for (i in 0 until length) {
                        val jsonObject = array.getJSONObject(i)
                        val locations = jsonObject.getJSONObject("locations")
                        val location = Location()
                        location.cfi = locations.getString("cfi")
                        val text = jsonObject.getJSONObject("text")
                        val textSnippet = TextSnippet()
                        textSnippet.before = text.getString("before")
                        textSnippet.highlight = text.getString("highlight")
                        textSnippet.after = text.getString("after")
                        // optString gives an empty title when the key is absent, so a missing
                        // title alone never rejects an entry.
                        val title = jsonObject.optString("title")
                        val highlight = Highlight(
                            book.href ?: throw NullPointerException(),
                            Date().time,
                            title,
                            location,
                            textSnippet
                        )
                        handler.highlights.add(highlight)
                    }
                } catch (e: Exception) {
                    Log.e("g", "->", e)
                }
                // This notify sits outside the try, so a thread waiting on the handler wakes even
                // when parsing fails.
                synchronized(handler) {
                    (handler as java.lang.Object).notify()
                }
            }
        })
    }
}
