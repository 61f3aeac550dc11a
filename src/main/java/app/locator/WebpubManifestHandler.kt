/*
 * Router handler that returns the publication manifest of a Fetcher, supplied as the route's init
 * parameter, using the webpub JSON MIME type from getMimeType.
 */
package app.locator

import android.util.Log
import app.epub.Fetcher
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.Response.IStatus
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD
import java.io.IOException

internal class WebpubManifestHandler : RouterNanoHTTPD.DefaultHandler() {
    override fun getText(): String = "{\"success\":false}"

    override fun getStatus(): IStatus = Status.OK

    override fun getMimeType(): String? = "application/webpub+json"

    override fun get(uriResource: RouterNanoHTTPD.UriResource?, urlParams: Map<String, String>?, session: IHTTPSession?): Response {
        try {
            val manifest = uriResource!!.initParameter(Fetcher::class.java)
            return newFixedLengthResponse(Status.OK, mimeType,
                    manifest.publication.manifest()
            )
        } catch (e: IOException) {
            // Only IOException is caught; after logging, control falls through to the 500
            // response, which still carries the webpub MIME type along with a JSON failure body.
            Log.e("d", "Exception in get", e)
        }
        return newFixedLengthResponse(Status.INTERNAL_ERROR, mimeType,
                "{\"success\":false}"
        )
    }
}
