/*
 * Writes a small EPUB with writeEpub and opens it through EpubParser. It checks the spine,
 * identifier and titles, then the nested table of contents. The file lives in the application's
 * files directory and is written again by each test, and use closes the fetcher in both.
 */
package app.epub

import com.gallelio.writeEpub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EpubParserTest {
    private val file = File(RuntimeEnvironment.getApplication().filesDir, "Stories.epub")

    @Test
    fun theSpineIsInReadingOrderAndHrefsAreResolvedAgainstTheirDocument() {
        writeEpub(file)
        EpubParser.open(file).use { fetcher ->
            val publication = fetcher.publication
            // the spine's order, not the manifest's; hrefs from the EPUB's root
            assertEquals(
                listOf("/OEBPS/text/ch1.xhtml", "/OEBPS/text/ch2.xhtml", "/OEBPS/text/ch3.xhtml"),
                publication.spine.map { it.href }
            )
            assertEquals("application/xhtml+xml", publication.spine[0].type)
            // the package's unique identifier, not its first one
            assertEquals("urn:uuid:stories", publication.identifier)
            assertEquals("Stories", publication.title)
            // Each title is keyed by its language tag.
            assertEquals(mapOf("ru" to "Рассказы", "en" to "Stories"), publication.titles)
        }
    }

    @Test
    fun theTableOfContentsNestsThePartsEntriesUnderAnEntryWithoutLink() {
        writeEpub(file)
        // The table of contents is read inside use, so the fetcher is already closed when it is
        // checked.
        val toc = EpubParser.open(file).use { it.publication.toc }

        // The second top-level entry has neither href nor title and only groups the entries below
        // it.
        assertEquals(listOf("/OEBPS/text/ch1.xhtml", null), toc.map { it.href })
        assertEquals("One", toc[0].title)
        val part = toc[1]
        assertNull(part.title)
        // a title in a span of the link; a fragment kept
        assertEquals(listOf("Two", "Three"), part.children.map { it.title })
        assertEquals(listOf("/OEBPS/text/ch2.xhtml", "/OEBPS/text/ch3.xhtml#end"), part.children.map { it.href })
    }
}
