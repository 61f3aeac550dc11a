/*
 * Nested entries go into children, so links form a tree; the list starts empty and is never
 * replaced.
 */
package epub

/**
 * A link of the publication: a spine item or an entry of the table of contents. The href is the
 * path of the resource inside the EPUB, from its root ("/OEBPS/ch1.xhtml"), with any fragment.
 */
class Book(var href: String? = null, var title: String? = null, var type: String? = null) {
    val children = mutableListOf<Book>()
}
