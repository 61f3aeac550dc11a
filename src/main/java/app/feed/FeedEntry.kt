package app.feed

/** One publication of an OPDS feed: its metadata and the files it can be had as. */
class FeedEntry(val info: EntryInfo, @JvmField val books: List<Book>)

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
