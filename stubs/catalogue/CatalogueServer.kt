// Stand-in for the two catalogue servers the app reads, which can't be reached here: the OPDS e-book
// catalogue (search, category, popular and recent feeds with next-page links, one book's entry, its
// EPUB and cover) and the Internet Archive (advanced search with fields, sorting, rows and pages, an
// item's metadata with its files, file downloads). Every answer is computed from the request and the
// books of catalogue.json; files are served with HTTP Range. It also takes the posts of the feedback
// form (a form service's formResponse) and keeps their fields. It listens on 127.0.0.1 only, over TLS with the
// certificate that the build makes on this machine (tools/prepare.sh) and the tests' JVM trusts (pom.xml).
package catalogue

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayInputStream
import java.io.File
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory

/** Start it on a port (0: a free one); both clients' base URLs are then [url]. */
class CatalogueServer(port: Int = 0) : NanoHTTPD("127.0.0.1", port) {

    val catalogue = Catalogue.load()

    init {
        val password = "catalogue".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { File("target/catalogue.p12").inputStream().use { load(it, password) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
        makeSecure(makeSSLSocketFactory(keys, keyManagers), null)
    }

    /** The fields of each feedback form posted, in the order they came. */
    val formResponses: MutableList<Map<String, String>> = java.util.Collections.synchronizedList(ArrayList())

    /** The base address of both catalogues (and of the feedback form). */
    val url: String
        get() = "https://127.0.0.1:$listeningPort/"

    override fun serve(session: IHTTPSession): Response {
        val path = session.uri
        val base = "https://${session.headers["host"]}/"
        val params = session.parameters
        return try {
            when {
                session.method == Method.POST && path.endsWith("/formResponse") -> formResponse(session)
                path == "/advancedsearch.php" -> json(advancedSearch(params))
                path.startsWith("/metadata/") -> json(metadata(path.removePrefix("/metadata/").trim('/'), session.headers["host"]!!))
                path.startsWith("/download/") -> download(session, path.removePrefix("/download/"))
                path == "/search.atom" -> {
                    val words = ArchiveQuery.words(params["query"]?.firstOrNull() ?: "")
                    feed(session, base, "Search", catalogue.ebooks.filter { book ->
                        val bookWords = ArchiveQuery.words("${book.title} ${book.author} ${book.summary}")
                        bookWords.containsAll(words)
                    })
                }
                path == "/publicdomain/browse/top.atom" -> {
                    val category = params["cat"]?.firstOrNull()
                    feed(session, base, "Most popular", catalogue.ebooks.filter { book ->
                        book.offer == null && (category == null || book.categories.any { it[0] == category })
                    }.sortedByDescending { it.downloads })
                }
                path == "/publicdomain/browse/recent.atom" ->
                    feed(session, base, "Recently added", catalogue.ebooks.filter { it.offer == null }.sortedByDescending { it.published })
                path.startsWith("/book/") -> book(session, base, path.removePrefix("/book/"))
                path.startsWith("/covers/") -> file(session, catalogue.cover(path.removePrefix("/covers/").removeSuffix(".jpg")), "image/jpeg")
                else -> notFound()
            }
        } catch (e: IndexOutOfBoundsException) {
            newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "Bad query")
        }
    }

    /** <form>/formResponse: a form's fields, URL-encoded in the body, as a form service takes them. */
    private fun formResponse(session: IHTTPSession): Response {
        session.parseBody(HashMap())
        formResponses.add(session.parameters.mapValues { it.value.lastOrNull() ?: "" })
        return newFixedLengthResponse(Response.Status.OK, "text/html", "<html><body>Your response has been recorded.</body></html>")
    }

    private fun notFound() = newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")

    private fun json(body: Any) = newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(body))

    // The archive

    /** advancedsearch.php: q, fl[] (the fields each doc gets), sort[] ("field asc|desc"), rows, page. */
    private fun advancedSearch(params: Map<String, List<String>>): JsonObject {
        val q = params["q"]?.lastOrNull() ?: ""
        val fields = params["fl[]"] ?: emptyList()
        val sorts = params["sort[]"].orEmpty().filter { it.isNotBlank() }
        val rows = params["rows"]?.lastOrNull()?.toInt() ?: 50
        val page = params["page"]?.lastOrNull()?.toInt() ?: 1
        val query = ArchiveQuery.parse(q)
        var found = catalogue.audiobooks.filter { query.matches(it) }
        for (sort in sorts.reversed()) {
            val (field, order) = (sort.split(' ') + "asc").let { it[0] to it[1] }
            val sorted = found.sortedWith(compareBy { sortKey(it, field) })
            found = if (order == "desc") sorted.reversed() else sorted
        }
        val start = (page - 1) * rows
        val docs = JsonArray()
        found.drop(start).take(rows).forEach { item ->
            val doc = JsonObject()
            for (field in fields) {
                when (field) {
                    "identifier" -> doc.addProperty(field, item.identifier)
                    "title" -> doc.addProperty(field, item.title)
                    "creator" -> doc.addProperty(field, item.creator)
                    "description" -> doc.addProperty(field, item.description)
                    "downloads" -> doc.addProperty(field, item.downloads)
                    "avg_rating" -> doc.addProperty(field, item.avg_rating)
                    "subject" -> doc.add(field, gson.toJsonTree(item.subject))
                    "collection" -> doc.add(field, gson.toJsonTree(item.collection))
                    "mediatype" -> doc.addProperty(field, "audio")
                }
            }
            docs.add(doc)
        }
        return JsonObject().apply {
            add("responseHeader", JsonObject().apply {
                addProperty("status", 0)
                // QTime is always 1 here; the archive reports how long the query took.
                addProperty("QTime", 1)
                add("params", JsonObject().apply {
                    addProperty("query", q)
                    addProperty("qin", q)
                    addProperty("fields", fields.joinToString(","))
                    addProperty("wt", "json")
                    addProperty("sort", sorts.joinToString(", "))
                    addProperty("rows", rows.toString())
                    addProperty("start", start)
                })
            })
            add("response", JsonObject().apply {
                addProperty("numFound", found.size)
                addProperty("start", start)
                add("docs", docs)
            })
        }
    }

    private fun sortKey(item: AudioBook, field: String): Comparable<*> = when (field) {
        "downloads" -> item.downloads
        "avg_rating" -> item.avg_rating.toDouble()
        "title" -> item.title
        "creator" -> item.creator
        else -> item.identifier
    }

    /** metadata/<identifier>: the item and its files; an unknown item is an empty object, as on the archive. */
    private fun metadata(identifier: String, host: String): JsonObject {
        val item = catalogue.audiobook(identifier) ?: return JsonObject()
        val files = catalogue.files(item)
        return JsonObject().apply {
            addProperty("server", host)
            // The archive's dir is a path on its data server; here it is the download path, so a
            // download address built from d1, dir and a file name reaches download.
            addProperty("dir", "/download/$identifier")
            // d1 and d2 name this server itself, where the archive names two of its data servers.
            addProperty("d1", host)
            addProperty("d2", host)
            addProperty("files_count", files.size)
            addProperty("uniq", identifier.hashCode() and 0x7FFFFFFF)
            // A fixed time for every item, unlike the archive's time of each item's last change.
            addProperty("updated", 1700000000)
            add("metadata", JsonObject().apply {
                addProperty("identifier", identifier)
                addProperty("title", item.title)
                addProperty("creator", item.creator)
                addProperty("description", item.description)
                addProperty("subject", item.subject.joinToString("; "))
                addProperty("mediatype", "audio")
                addProperty("runtime", "0:00:%02d".format(files.sumOf { it.seconds ?: 0 }))
                // Every item gets the same license here.
                addProperty("licenseurl", "http://creativecommons.org/publicdomain/zero/1.0/")
            })
            add("files", JsonArray().apply {
                files.forEach { file ->
                    add(JsonObject().apply {
                        addProperty("name", file.name)
                        addProperty("source", if (file.track != null) "derivative" else "original")
                        addProperty("format", file.format)
                        file.title?.let { addProperty("title", it) }
                        file.track?.let { addProperty("track", it) }
                        addProperty("size", file.bytes.size.toString())
                        file.seconds?.let { addProperty("length", "$it.0") }
                        addProperty("md5", Catalogue.md5(file.bytes))
                    })
                }
            })
        }
    }

    /** download/<identifier>/<file name> */
    private fun download(session: IHTTPSession, path: String): Response {
        val item = catalogue.audiobook(path.substringBefore('/')) ?: return notFound()
        val file = catalogue.files(item).firstOrNull { it.name == path.substringAfter('/') } ?: return notFound()
        return file(session, file.bytes, if (file.track != null) "audio/mpeg" else "image/jpeg")
    }

    // The OPDS catalogue

    /** A page of an acquisition feed (page parameter, from 1), with a next link while books remain. */
    private fun feed(session: IHTTPSession, base: String, title: String, books: List<EBook>): Response {
        val page = session.parameters["page"]?.firstOrNull()?.toInt() ?: 1
        val size = catalogue.feedPageSize
        val next = if (page * size < books.size) {
            val query = session.parameters.filterKeys { it != "page" }.flatMap { (key, values) -> values.map { "$key=${encode(it)}" } }
            "$base${session.uri.drop(1)}?${(query + "page=${page + 1}").joinToString("&")}"
        } else {
            null
        }
        val xml = StringBuilder()
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        xml.append("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:dcterms=\"http://purl.org/dc/terms/\"")
        xml.append(" xmlns:opds=\"http://opds-spec.org/2010/catalog\">\n")
        xml.append("<id>$base${session.uri.drop(1)}</id>\n<title>${Catalogue.escape(title)}</title>\n")
        xml.append("<link rel=\"start\" href=\"${base}catalog.atom\" type=\"application/atom+xml;profile=opds-catalog;kind=navigation\"/>\n")
        if (next != null) {
            xml.append("<link rel=\"next\" href=\"${Catalogue.escape(next)}\" type=\"application/atom+xml;profile=opds-catalog;kind=acquisition\"/>\n")
        }
        books.drop((page - 1) * size).take(size).forEach { entry(xml, base, it) }
        xml.append("</feed>\n")
        return newFixedLengthResponse(Response.Status.OK, "application/atom+xml;profile=opds-catalog;kind=acquisition", xml.toString())
    }

    /** book/<id>.atom (its entry document), book/<id>.epub, book/<id>/sample.epub */
    private fun book(session: IHTTPSession, base: String, path: String): Response {
        val book = catalogue.ebook(path.substringBefore('.').substringBefore('/')) ?: return notFound()
        return when {
            path == "${book.id}.atom" -> {
                val xml = StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                entry(xml, base, book, "xmlns=\"http://www.w3.org/2005/Atom\" xmlns:dcterms=\"http://purl.org/dc/terms/\" xmlns:opds=\"http://opds-spec.org/2010/catalog\"")
                newFixedLengthResponse(Response.Status.OK, "application/atom+xml;type=entry;profile=opds-catalog", xml.toString())
            }
            path == "${book.id}.epub" && book.offer == null || path == "${book.id}/sample.epub" && book.offer == "sample" ->
                file(session, catalogue.epub(book), "application/epub+zip")
            else -> notFound()
        }
    }

    private fun entry(xml: StringBuilder, base: String, book: EBook, namespaces: String? = null) {
        val escape = Catalogue::escape
        xml.append(if (namespaces == null) "<entry>\n" else "<entry $namespaces>\n")
        xml.append("<id>${base}book/${book.id}</id>\n<title>${escape(book.title)}</title>\n")
        xml.append("<author><name>${escape(book.author)}</name></author>\n")
        xml.append("<published>${book.published}</published>\n<updated>${book.published}</updated>\n")
        xml.append("<dcterms:language>${book.language}</dcterms:language>\n")
        xml.append("<summary>${escape(book.summary)}</summary>\n")
        book.categories.forEach { (term, label) ->
            xml.append("<category scheme=\"${base}categories\" term=\"$term\" label=\"${escape(label)}\"/>\n")
        }
        xml.append("<link rel=\"alternate\" type=\"text/html\" href=\"${base}book/${book.id}\"/>\n")
        xml.append("<link rel=\"http://opds-spec.org/image\" type=\"image/jpeg\" href=\"${base}covers/${book.id}.jpg\"/>\n")
        xml.append("<link rel=\"http://opds-spec.org/image/thumbnail\" type=\"image/jpeg\" href=\"${base}covers/${book.id}.jpg\"/>\n")
        when (book.offer) {
            null -> xml.append("<link rel=\"http://opds-spec.org/acquisition\" type=\"application/epub+zip\" href=\"${base}book/${book.id}.epub\"/>\n")
            "sample" -> xml.append("<link rel=\"http://opds-spec.org/acquisition/sample\" type=\"application/epub+zip\" href=\"${base}book/${book.id}/sample.epub\"/>\n")
        }
        if (book.offer != null) {
            xml.append("<link rel=\"http://opds-spec.org/acquisition/buy\" type=\"text/html\" href=\"${base}book/${book.id}\"><opds:price currencycode=\"USD\">4.99</opds:price></link>\n")
        }
        xml.append("<link rel=\"alternate\" type=\"application/atom+xml;type=entry;profile=opds-catalog\" href=\"${base}book/${book.id}.atom\"/>\n")
        xml.append("</entry>\n")
    }

    /** The whole file, or the part a "Range: bytes=first-last" header asks for. */
    private fun file(session: IHTTPSession, bytes: ByteArray, mime: String): Response {
        val range = session.headers["range"]?.let { Regex("bytes=(\\d*)-(\\d*)").matchEntire(it.trim()) }
        if (range == null) {
            return newFixedLengthResponse(Response.Status.OK, mime, ByteArrayInputStream(bytes), bytes.size.toLong())
                .apply { addHeader("Accept-Ranges", "bytes") }
        }
        val (first, last) = range.destructured
        val start = if (first.isEmpty()) maxOf(0, bytes.size - last.toInt()) else first.toInt()
        val end = if (first.isEmpty() || last.isEmpty()) bytes.size - 1 else minOf(last.toInt(), bytes.size - 1)
        if (start >= bytes.size || start > end) {
            return newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "")
                .apply { addHeader("Content-Range", "bytes */${bytes.size}") }
        }
        return newFixedLengthResponse(
            Response.Status.PARTIAL_CONTENT, mime,
            ByteArrayInputStream(bytes, start, end - start + 1), (end - start + 1).toLong()
        ).apply {
            addHeader("Accept-Ranges", "bytes")
            addHeader("Content-Range", "bytes $start-$end/${bytes.size}")
        }
    }

    companion object {
        private val gson = GsonBuilder().disableHtmlEscaping().create()

        private fun encode(value: String) = java.net.URLEncoder.encode(value, "UTF-8")

        /** Runs the stand-in on its own: the port is the first argument (8080 if none). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = CatalogueServer(args.firstOrNull()?.toInt() ?: 8080)
            server.start(SOCKET_READ_TIMEOUT, false)
            println("Catalogue stand-in at ${server.url}: run with -Dopds.url=${server.url} -Daudiobooks.url=${server.url} -Dfeedback.url=${server.url}")
        }
    }
}
