/*
 * Router handler that serves script text as text/javascript, chosen by the request URI's last path
 * segment from a StringMap given as the route's first init parameter.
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

internal class ScriptHandler : RouterNanoHTTPD.DefaultHandler() {
    override fun getText(): String = "{\"success\":false}"

    override fun getStatus(): IStatus = Status.OK

    override fun getMimeType(): String? = null

    override fun get(uriResource: RouterNanoHTTPD.UriResource?, urlParams: Map<String, String>?, session: IHTTPSession?): Response {
        val method = session!!.method
        val uri = session.uri
        Log.v("c", "Method: $method, Uri: $uri")
        return try {
            val stringMap = uriResource!!.initParameter(StringMap::class.java)
            // This takes everything after the last '/': for "/scripts/foo.js" the index is 8 and
            // the filename is "foo.js"; a URI without any '/' is used whole.
            val filename = uri.substring(uri.lastIndexOf('/') + 1, uri.length)
            val response = newFixedLengthResponse(Status.OK, "text/javascript", stringMap.lookup(filename))
            response.addHeader("Accept-Ranges", "bytes")
            response
        } catch (e: Exception) {
            // Any exception inside the try, such as a missing or wrongly typed init parameter,
            // becomes a 500 response with a JSON failure body.
            Log.e("c", "Exception in get", e)
            newFixedLengthResponse(Status.INTERNAL_ERROR, null, "{\"success\":false}")
        }
    }
}
