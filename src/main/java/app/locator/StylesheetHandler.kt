/*
 * Router handler that answers with stylesheet text as text/css, choosing it by the request's last
 * path segment from a StringMap passed as the route's init parameter.
 */
package app.locator

import android.util.Log
import app.server2.StringMap
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.Response.IStatus
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD

internal class StylesheetHandler : RouterNanoHTTPD.DefaultHandler() {
    override fun getText(): String = "{\"success\":false}"

    override fun getStatus(): IStatus = Status.OK

    override fun getMimeType(): String? = null

    override fun get(uriResource: RouterNanoHTTPD.UriResource?, urlParams: Map<String, String>?, session: IHTTPSession?): Response {
        val method = session!!.method
        val uri = session.uri
        Log.v("a", "Method: $method, Uri: $uri")
        return try {
            val stringMap = uriResource!!.initParameter(StringMap::class.java)
            // For "/css/page.css", lastIndexOf returns 4, so the filename is "page.css"; a URI
            // ending in '/' yields an empty name.
            val filename = uri.substring(uri.lastIndexOf('/') + 1, uri.length)
            val response = newFixedLengthResponse(Status.OK, "text/css", stringMap.lookup(filename))
            response.addHeader("Accept-Ranges", "bytes")
            response
        } catch (e: Exception) {
            // Failures inside the try, such as a null uriResource or a lookup error, produce a 500
            // with a JSON failure body; a null session throws earlier, outside the try.
            Log.e("a", "Exception in get", e)
            newFixedLengthResponse(Status.INTERNAL_ERROR, null, "{\"success\":false}")
        }
    }
}
