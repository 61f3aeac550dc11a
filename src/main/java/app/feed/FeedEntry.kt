/*
 * Plain holders for a parsed OPDS catalogue, filled by OpdsParser. A document is either a feed or
 * a single entry, and each entry keeps its metadata, all its links and, as books, the files it can
 * be downloaded as.
 */
package app.feed

/** A parsed OPDS document: a feed (a list of entries), or the one entry of an entry document. */
class FeedDocument(val feed: Feed?, val entry: FeedEntry?)

/** An OPDS (Atom) feed: its links, the next page among them, and its entries. */
class Feed(val title: String, val links: List<Link>, val entries: List<FeedEntry>)

/** An Atom link, its href made absolute. */
class Link(val href: String, val rels: List<String>, val type: String?)

/** One publication of an OPDS feed: its metadata, its links and the files it can be had as. */
class FeedEntry(val info: EntryInfo, @JvmField val books: List<Book>, val links: List<Link>)

/**
 * The title is empty when the entry has none, and summary is then null.
 */
class EntryInfo(
    private val title: String,
    val authors: List<Contributor>,
    val summary: String?,
    val categories: List<Subject>
) {
    fun title() = title
}

class Contributor(val name: LocalizedString)

class LocalizedString(val value: String)

class Subject(val label: String)

/** A file of a publication, with the publication's cover. */
class Book(@JvmField val fileName: String?, val coverUrl: String?)
