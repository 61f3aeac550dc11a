/*
 * Turns an EPUB file into a Publication. open keeps the zip open inside a Fetcher, and parse reads
 * container.xml to find the package document. From the package document it builds the identifier,
 * title, spine and media types, then reads the table of contents from the navigation item. Every
 * href is kept absolute within the zip, starting with "/", and stream strips that slash to find
 * the entry.
 */
package app.epub

import document.EpubDocument
import epub.Book
import url.UrlResolver
import xml.XmlElement
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/**
 * Opens an EPUB: the zip container, META-INF/container.xml for the package document, the package
 * document's metadata, manifest and spine, and the EPUB 3 navigation document for the table of
 * contents. Any fault of the file throws.
 */
object EpubParser {

    fun open(file: File): Fetcher {
        val zip = ZipFile(file)
        // On any failure during parsing the zip is closed before rethrowing; on success the
        // Fetcher owns it.
        try {
            return Fetcher(zip, parse(zip))
        } catch (e: Exception) {
            zip.close()
            throw e
        }
    }

    fun parse(zip: ZipFile): Publication {
        val container = document(zip, "/META-INF/container.xml")
        // full-path is relative to the zip's root, so the leading slash makes it absolute and the
        // manifest hrefs can be resolved against it.
        val opfHref = "/" + (container.findFirst("rootfiles")?.findFirst("rootfile")?.attributes?.get("full-path")
            ?: throw IOException("No package document"))
        val opf = document(zip, opfHref)
        val metadata = opf.findFirst("metadata") ?: throw IOException("No metadata")

        val uniqueId = opf.attributes["unique-identifier"]
        val identifiers = metadata.findAll("dc:identifier")
        // Uses the dc:identifier named by the package's unique-identifier, else the first one,
        // else the file's name.
        val identifier = (identifiers.firstOrNull { it.attributes["id"] == uniqueId } ?: identifiers.firstOrNull())?.value
            ?: File(zip.name).name
        val titleElement = metadata.findFirst("dc:title")

        val items = opf.findFirst("manifest")?.findAll("item").orEmpty()
        // Maps each item id to its absolute href, the same form used as keys in mediaTypes and
        // looked up by ResourceHandler as "/" plus the path.
        val hrefs = items.associate { it.attributes["id"] to UrlResolver.resolve(opfHref, it.attributes["href"]) }
        val mediaTypes = items.associate { UrlResolver.resolve(opfHref, it.attributes["href"]).orEmpty() to it.attributes["media-type"].orEmpty() }
        // Itemrefs whose idref matches no manifest item are dropped; a spine left empty throws
        // below.
        val spine = opf.findFirst("spine")?.findAll("itemref").orEmpty().mapNotNull { itemref ->
            hrefs[itemref.attributes["idref"]]?.let { Book(it, null, mediaTypes[it]) }
        }
        if (spine.isEmpty()) throw IOException("Empty spine")

        // The nav item is the one whose space-separated properties include "nav"; without one the
        // toc is empty.
        val navHref = items.firstOrNull { it.attributes["properties"]?.split(" ")?.contains("nav") == true }
            ?.let { hrefs[it.attributes["id"]] }
        val toc = navHref?.let { TocParser().apply { baseHref = it }.loadNavEntries(stream(zip, it).use { s -> EpubDocument(s) }, "toc") }

        return Publication(
            identifier,
            titleElement?.value ?: "",
            titleElement?.let { EpubTitleReader().readAlternateTitles(it, metadata) }.orEmpty(),
            metadata.findFirst("dc:language")?.value,
            spine,
            toc.orEmpty(),
            mediaTypes
        )
    }

    private fun document(zip: ZipFile, href: String): XmlElement = stream(zip, href).use { EpubDocument(it).root() }

    private fun stream(zip: ZipFile, href: String) =
        zip.getEntry(href.removePrefix("/"))?.let { zip.getInputStream(it) } ?: throw IOException("No entry $href")
}
