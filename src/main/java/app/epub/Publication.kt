/*
 * Holds what EpubParser read from an EPUB and writes it out as one JSON manifest: the metadata,
 * the spine as readingOrder and the table of contents as toc. Each book becomes a link object.
 */
package app.epub

import epub.Book
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the package document and the navigation document of an EPUB say: its identifier, title
 * (with the same title in other scripts, by language), language, reading order (spine), table of
 * contents, and the media type of each resource by href.
 */
class Publication(
    val identifier: String,
    val title: String,
    val titles: Map<String, String>,
    val language: String?,
    val spine: List<Book>,
    val toc: List<Book>,
    val mediaTypes: Map<String, String>
) {
    /** The publication as a Readium Web Publication Manifest (JSON). */
    fun manifest(): String {
        val metadata = JSONObject()
            .put("identifier", identifier)
            .put("title", if (titles.isEmpty()) title else JSONObject(titles))
            .put("language", language)
        return JSONObject()
            .put("metadata", metadata)
            .put("readingOrder", links(spine))
            .put("toc", links(toc))
            .toString()
    }

    /**
     * Recursive, so a book with children gets a nested children array at any depth. A null href,
     * type or title is left out.
     */
    private fun links(books: List<Book>): JSONArray = JSONArray(books.map { book ->
        JSONObject().put("href", book.href).put("type", book.type).put("title", book.title)
            .apply { if (book.children.isNotEmpty()) put("children", links(book.children)) }
    })
}
