/*
 * Searches a book by driving one WebView per chapter from the server thread. For each spine item
 * it posts the WebView's creation and load to the main thread, then blocks in wait until
 * LocatorWebViewClient notifies this handler. Chapters are searched strictly one after another,
 * and webView and highlights are the state this handler shares with that client.
 */
package app.locator

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.epub.Fetcher
import app.reader.Highlight
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.Response.IStatus
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD
import org.json.JSONArray

/**
 * The book's search route, "/<book>/search?query=…": loads each chapter of the spine into a
 * WebView whose LocatorWebViewClient runs the page script's search, waits until the client has
 * added the chapter's hits to highlights, and answers all hits as a JSON array of locators.
 * Its init parameters are the book's Fetcher and a Context for the WebView.
 */
class SearchHandler : RouterNanoHTTPD.DefaultHandler() {
    /**
     * Replaced on the main thread for each chapter and read by the server thread after the wait
     * ends.
     */
    lateinit var webView: WebView
    /**
     * Filled by LocatorWebViewClient; get turns each entry into JSON with toJson for the answer.
     */
    val highlights = mutableListOf<Highlight>()

    override fun getText(): String = "{\"success\":false}"

    override fun getStatus(): IStatus = Status.OK

    override fun getMimeType(): String? = "application/json"

    @SuppressLint("SetJavaScriptEnabled")
    override fun get(uriResource: RouterNanoHTTPD.UriResource?, urlParams: Map<String, String>?, session: IHTTPSession?): Response {
        // Init parameter 0 is the Fetcher and parameter 1 the Context.
        val fetcher = uriResource!!.initParameter(0, Fetcher::class.java)
        val context = uriResource.initParameter(1, Context::class.java)
        // Only the first query value counts; without one the query is empty.
        val query = session!!.parameters["query"]?.firstOrNull().orEmpty()
        // The route is "<book>/search"; the chapters are under "<book>/"
        val bookUrl = "http://" + session.headers["host"] + "/" + uriResource.uri.removeSuffix("search")
        val main = Handler(Looper.getMainLooper())
        for (chapter in fetcher.publication.spine) {
            // wait needs this monitor. Posting while holding it means a notify taken under the
            // same monitor cannot run until wait has released it, so no notification is lost.
            synchronized(this) {
                // WebViews live on the main thread; LocatorWebViewClient notifies this handler
                main.post {
                    webView = WebView(context)
                    webView.settings.javaScriptEnabled = true
                    webView.webViewClient = LocatorWebViewClient(this, chapter, query)
                    // Chapter hrefs start with "/", which is cut so the path joins the book's base
                    // URL.
                    webView.loadUrl(bookUrl + chapter.href!!.removePrefix("/"))
                }
                (this as java.lang.Object).wait()
            }
            // Read after the wait, when this chapter's WebView is in place, so the destroy targets
            // it even though the next round replaces the field.
            val done = webView
            // Destroyed on the main thread, where the WebView was made.
            main.post { done.destroy() }
        }
        // Sent once every chapter has been searched.
        return newFixedLengthResponse(Status.OK, mimeType, JSONArray(highlights.map { it.toJson() }).toString())
    }
}
