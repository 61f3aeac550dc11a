/*
 * Serves a book's files from its open EPUB under a router route. get takes the Fetcher from the
 * route's init parameter, cuts the route's prefix off the request path to get a zip entry name,
 * and takes the type from the publication's media types or the file extension. HTML chapters are
 * read whole and rewritten to load the reader's assets; every other entry is streamed with its
 * size.
 */
package app.locator

import app.epub.Fetcher
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoHTTPD.Response.IStatus
import fi.iki.elonen.NanoHTTPD.Response.Status
import fi.iki.elonen.NanoHTTPD.newFixedLengthResponse
import fi.iki.elonen.router.RouterNanoHTTPD

/**
 * The book's resources: answers "/<book>/<path>" with the EPUB's entry at that path. Chapters
 * (XHTML, HTML) get the reader's script and styles in their head; an entry the EPUB lacks is a 404.
 */
class ResourceHandler : RouterNanoHTTPD.DefaultHandler() {
    /**
     * Router fallbacks required by DefaultHandler; get builds every response itself.
     */
    override fun getText(): String = "{\"success\":false}"

    override fun getStatus(): IStatus = Status.OK

    override fun getMimeType(): String? = null

    override fun get(uriResource: RouterNanoHTTPD.UriResource?, urlParams: Map<String, String>?, session: IHTTPSession?): Response {
        // The route's init parameter is the book's Fetcher.
        val fetcher = uriResource!!.initParameter(Fetcher::class.java)
        // The route is "<book>/(.*)"; what follows the book's name is the path inside the EPUB
        val path = RouterNanoHTTPD.normalizeUri(session!!.uri).removePrefix(uriResource.uri.removeSuffix("(.*)"))
        val entry = fetcher.container.getEntry(path)
            ?: return newFixedLengthResponse(Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "No entry $path")
        // The manifest's types are keyed by absolute hrefs, hence the "/". Entries outside the
        // manifest get a type from their extension.
        val type = fetcher.publication.mediaTypes["/$path"] ?: NanoHTTPD.getMimeTypeForFile(path)
        if (type == "application/xhtml+xml" || type == "text/html") {
            // Read whole and decoded as UTF-8 so the head can be edited.
            val page = fetcher.container.getInputStream(entry).use { it.readBytes().toString(Charsets.UTF_8) }
            // Only the first </head> gets the reader's tags; a page without one is served
            // unchanged.
            return newFixedLengthResponse(Status.OK, type, page.replaceFirst("</head>", READER_HEAD + "</head>"))
        }
        // Streamed, with the entry's size as the response length.
        return newFixedLengthResponse(Status.OK, type, fetcher.container.getInputStream(entry), entry.size)
    }

    companion object {
        /** The reader's script and styles, served by the scripts and styles routes. */
        const val READER_HEAD = "<link rel=\"stylesheet\" type=\"text/css\" href=\"/styles/gallelio.css\"/>" +
            "<script type=\"text/javascript\" src=\"/scripts/gallelio.js\"></script>"
    }
}
