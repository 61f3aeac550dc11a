/*
 * Turns an EPUB navigation document's nav list into a tree of Book entries. loadNavEntries picks
 * the nav whose epub:type matches, searching under the body's first section if there is one.
 * parseOlList then recurses through the nested ol lists and resolves each href against baseHref,
 * which must be set before parsing.
 */
package app.epub

import epub.Book
import document.EpubDocument
import url.UrlResolver
import xml.XmlElement

class TocParser {

    var baseHref: String = ""

    fun loadNavEntries(
        document: EpubDocument,
        tocType: String
    ): List<Book> {
        val body = document.root().findFirst("body")
        val navPoints = (body?.findFirst("section") ?: body)
            ?.findAll("nav")?.firstOrNull { it.attributes["epub:type"] == tocType }
            ?.findFirst("ol") ?: return listOf()
        return parseOlList(navPoints).children
    }

    fun parseOlList(ol: XmlElement): Book {
        val entry = Book()
        ol.findAll("li")?.forEach {

            // A li whose span has text is treated as a heading: it gets no Book of its own, and
            // only its nested list is added, as an untitled node.
            val hasChild = !it.findFirst("span")?.text.isNullOrEmpty()

            if (hasChild) {
                val childOl = it.findFirst("ol")
                if (childOl != null) {
                    entry.children.add(parseOlList(childOl))
                }
                return@forEach
            }

            val newBook = Book()
            with(it.findFirst("a")!!) {
                // The title prefers the span's value, then the anchor's value, then its text.
                val title = findFirst("span")?.value ?: value ?: text
                newBook.href = UrlResolver.resolve(baseHref, attributes["href"])
                newBook.title = title
            }

            val childOl = it.findFirst("ol")
            if (childOl != null) {
                newBook.children.add(parseOlList(childOl))
            }
            entry.children.add(newBook)
        }
        return entry
    }

}
