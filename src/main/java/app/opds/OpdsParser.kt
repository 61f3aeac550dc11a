/*
 * Parses OPDS Atom XML with a namespace-aware pull parser. parse looks at the root element and
 * hands off to readFeed or readEntry, which walk the children through forEachChild, read the
 * elements they know and skip the rest. Every reader leaves the parser on the end tag of the
 * element it started on, which is what lets them nest. Entries become FeedEntry objects whose
 * books are the acquisition links, each given the first image link as its cover.
 */
package app.opds

import android.util.Xml
import app.feed.Book
import app.feed.Contributor
import app.feed.EntryInfo
import app.feed.Feed
import app.feed.FeedDocument
import app.feed.FeedEntry
import app.feed.LocalizedString
import app.feed.Link
import app.feed.Subject
import java.io.ByteArrayInputStream
import java.net.URL
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Reads an OPDS 1 catalogue document (Atom XML): a feed with its entries, or a single entry. Links
 * are made absolute against the document's address.
 */
object OpdsParser {
    /**
     * Only elements in this namespace are read; all others are skipped with their content.
     */
    private const val ATOM = "http://www.w3.org/2005/Atom"
    /**
     * A rel starting with this marks a file of the publication, so longer rels with a suffix also
     * match.
     */
    private const val ACQUISITION = "http://opds-spec.org/acquisition"
    /**
     * Matched the same way, so a thumbnail rel counts too, and whichever image link comes first
     * becomes the cover.
     */
    private const val IMAGE = "http://opds-spec.org/image"

    /** Throws XmlPullParserException when the bytes are not XML or not an Atom feed or entry. */
    fun parse(bytes: ByteArray, url: URL): FeedDocument {
        val parser = Xml.newPullParser()
        // Needed so that namespace holds the element's namespace URI for the ATOM checks.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
        // A null encoding lets the parser detect it from the XML declaration or the bytes.
        parser.setInput(ByteArrayInputStream(bytes), null)
        // Moves to the root element, and throws if non-whitespace text comes first.
        parser.nextTag()
        if (parser.namespace == ATOM && parser.name == "feed") return FeedDocument(readFeed(parser, url), null)
        if (parser.namespace == ATOM && parser.name == "entry") return FeedDocument(null, readEntry(parser, url))
        throw XmlPullParserException("Not an Atom feed or entry: <${parser.name}>", parser, null)
    }

    /**
     * Called on the <feed> start tag and returns at </feed>. A later title overwrites an earlier
     * one, while links and entries keep document order.
     */
    private fun readFeed(parser: XmlPullParser, url: URL): Feed {
        var title = ""
        val links = ArrayList<Link>()
        val entries = ArrayList<FeedEntry>()
        forEachChild(parser) {
            when (parser.name) {
                "title" -> title = parser.nextText()
                "link" -> links.add(readLink(parser, url))
                "entry" -> entries.add(readEntry(parser, url))
                else -> skip(parser)
            }
        }
        return Feed(title, links, entries)
    }

    /**
     * Called on an <entry> start tag, whether the entry sits inside a feed or is the root.
     */
    private fun readEntry(parser: XmlPullParser, url: URL): FeedEntry {
        var title = ""
        var summary: String? = null
        val authors = ArrayList<Contributor>()
        val categories = ArrayList<Subject>()
        val links = ArrayList<Link>()
        forEachChild(parser) {
            when (parser.name) {
                "title" -> title = parser.nextText()
                "summary" -> summary = parser.nextText()
                "author" -> forEachChild(parser) {
                    // One Contributor per name element inside an author; other author children are
                    // skipped.
                    if (parser.name == "name") authors.add(Contributor(LocalizedString(parser.nextText()))) else skip(parser)
                }
                "category" -> {
                    // Uses the human label if present, else the term.
                    categories.add(Subject(parser.getAttributeValue(null, "label") ?: parser.getAttributeValue(null, "term")))
                    // Moves to the category's end tag so the loop continues at the next sibling.
                    skip(parser)
                }
                "link" -> links.add(readLink(parser, url))
                else -> skip(parser)
            }
        }
        // Each acquisition link is a file of the publication; the first image link is its cover.
        val cover = links.firstOrNull { link -> link.rels.any { it.startsWith(IMAGE) } }?.href
        // An entry with no acquisition link has no books.
        val books = links.filter { link -> link.rels.any { it.startsWith(ACQUISITION) } }.map { Book(it.href, cover) }
        return FeedEntry(EntryInfo(title, authors, summary, categories), books, links)
    }

    private fun readLink(parser: XmlPullParser, url: URL): Link {
        // Relative hrefs resolve against the document's URL; absolute ones stay as they are.
        val href = URL(url, parser.getAttributeValue(null, "href")).toString()
        // With no rel, Atom's default "alternate" applies. Several rels are split on spaces and
        // empty pieces dropped, so "related  alternate" gives [related, alternate].
        val rels = (parser.getAttributeValue(null, "rel") ?: "alternate").split(' ').filter { it.isNotEmpty() }
        val link = Link(href, rels, parser.getAttributeValue(null, "type"))
        // Moves past the link's end tag so the caller's loop goes on at the next sibling.
        skip(parser)
        return link
    }

    /** Calls [read] at each child element of the current one (in the Atom namespace), up to its end tag. */
    private inline fun forEachChild(parser: XmlPullParser, read: () -> Unit) {
        // The depth of the parent's start tag; its end tag comes at the same depth, which ends the
        // loop.
        val depth = parser.depth
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.END_TAG && parser.depth == depth) return
            // Text, comments and nested end tags are passed over.
            if (parser.eventType != XmlPullParser.START_TAG) continue
            // read must leave the parser on the child's end tag.
            if (parser.namespace == ATOM) read() else skip(parser)
        }
    }

    /** Moves past the end tag of the current element, whatever it holds. */
    private fun skip(parser: XmlPullParser) {
        // Called on a start tag, whose matching end tag has the same depth, so nested elements of
        // any depth pass by.
        val depth = parser.depth
        while (!(parser.next() == XmlPullParser.END_TAG && parser.depth == depth)) {
            // Without this check, next would keep returning END_DOCUMENT and the loop would never
            // end.
            if (parser.eventType == XmlPullParser.END_DOCUMENT) throw XmlPullParserException("Unclosed <${parser.name}>")
        }
    }
}
