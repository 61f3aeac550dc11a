// Stand-in data for the catalogue servers (the OPDS e-book catalogue and the Internet Archive), which
// can't be reached here: the books of catalogue.json, and the files they are had as, made from it at
// start: an EPUB for each e-book, MP3 parts and a JPEG cover for each audiobook, a JPEG cover for
// each e-book.
package catalogue

import com.google.gson.Gson
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

/** An e-book of the OPDS catalogue. offer is null for a free book, "buy" or "sample" for one sold. */
class EBook(
    val id: String,
    val title: String,
    val author: String,
    val published: String,
    val downloads: Int,
    val language: String,
    val summary: String,
    val offer: String?,
    /** [term, label] pairs */
    val categories: List<List<String>>,
    /** The paragraphs of its one chapter */
    val text: List<String>
)

/** A LibriVox recording on the archive; parts are [title, seconds] pairs. */
class AudioBook(
    val identifier: String,
    val title: String,
    val creator: String,
    val downloads: Int,
    val avg_rating: String,
    val description: String,
    val subject: List<String>,
    val collection: List<String>,
    val parts: List<List<String>>
)

/** One file of an archive item. */
class ItemFile(val name: String, val format: String, val title: String?, val track: String?, val bytes: ByteArray, val seconds: Int?)

class Catalogue(val feedPageSize: Int, val ebooks: List<EBook>, val audiobooks: List<AudioBook>) {

    private val epubs = HashMap<String, ByteArray>()
    private val itemFiles = HashMap<String, List<ItemFile>>()
    private val covers = HashMap<String, ByteArray>()

    fun ebook(id: String) = ebooks.firstOrNull { it.id == id }

    fun audiobook(identifier: String) = audiobooks.firstOrNull { it.identifier == identifier }

    fun epub(book: EBook): ByteArray = synchronized(epubs) { epubs.getOrPut(book.id) { makeEpub(book) } }

    fun cover(key: String): ByteArray = synchronized(covers) { covers.getOrPut(key) { makeCover(key) } }

    /** An item's files: a 64Kbps MP3 for each part, numbered from 01, then its cover. */
    fun files(item: AudioBook): List<ItemFile> = synchronized(itemFiles) {
        // Items on the archive also hold other formats and metadata files of their own; here an
        // item has only these.
        itemFiles.getOrPut(item.identifier) {
            item.parts.mapIndexed { i, (title, seconds) ->
                val track = "%02d".format(i + 1)
                ItemFile("${item.identifier}_${track}_64kb.mp3", "64Kbps MP3", title, track, mp3(seconds.toInt()), seconds.toInt())
            } + ItemFile("${item.identifier}.jpg", "JPEG", null, null, cover(item.identifier), null)
        }
    }

    companion object {
        fun load(): Catalogue = Catalogue::class.java.getResourceAsStream("catalogue.json")!!.reader().use {
            val data = Gson().fromJson(it, Data::class.java)
            Catalogue(data.feedPageSize, data.ebooks, data.audiobooks)
        }

        /** catalogue.json as it reads */
        private class Data(val feedPageSize: Int, val ebooks: List<EBook>, val audiobooks: List<AudioBook>)

        fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

        fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

        /**
         * Silent MPEG-1 Layer III audio: 32 kbit/s mono frames at 44.1 kHz (104 bytes, 1152 samples
         * each) whose side information is all zero.
         */
        fun mp3(seconds: Int): ByteArray {
            val frames = (seconds * 44100 + 1151) / 1152
            val frame = ByteArray(104).also {
                it[0] = 0xFF.toByte(); it[1] = 0xFB.toByte(); it[2] = 0x10; it[3] = 0xC0.toByte()
            }
            val out = ByteArrayOutputStream()
            repeat(frames) { out.write(frame) }
            return out.toByteArray()
        }

        /** A plain cover in a colour of its own. */
        fun makeCover(key: String): ByteArray {
            val image = BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB)
            val graphics = image.createGraphics()
            graphics.color = Color(key.hashCode() and 0x7F7F7F)
            graphics.fillRect(0, 0, 60, 90)
            graphics.dispose()
            return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
        }

        /** An EPUB 2 with the book's one chapter. */
        fun makeEpub(book: EBook): ByteArray {
            val out = ByteArrayOutputStream()
            ZipOutputStream(out).use { zip ->
                val mimetype = "application/epub+zip".toByteArray()
                zip.putNextEntry(ZipEntry("mimetype").apply {
                    method = ZipEntry.STORED
                    size = mimetype.size.toLong()
                    crc = CRC32().also { it.update(mimetype) }.value
                })
                zip.write(mimetype)
                fun add(name: String, text: String) {
                    zip.putNextEntry(ZipEntry(name))
                    zip.write(text.trimIndent().toByteArray())
                }
                val title = escape(book.title)
                add("META-INF/container.xml", """
                    <?xml version="1.0" encoding="UTF-8"?>
                    <container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container">
                      <rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles>
                    </container>""")
                add("OEBPS/content.opf", """
                    <?xml version="1.0" encoding="UTF-8"?>
                    <package xmlns="http://www.idpf.org/2007/opf" version="2.0" unique-identifier="id">
                      <metadata xmlns:dc="http://purl.org/dc/elements/1.1/">
                        <dc:identifier id="id">urn:catalogue:book:${book.id}</dc:identifier>
                        <dc:title>$title</dc:title>
                        <dc:creator>${escape(book.author)}</dc:creator>
                        <dc:language>${book.language}</dc:language>
                      </metadata>
                      <manifest>
                        <item id="ncx" href="toc.ncx" media-type="application/x-dtbncx+xml"/>
                        <item id="chapter1" href="chapter1.xhtml" media-type="application/xhtml+xml"/>
                      </manifest>
                      <spine toc="ncx"><itemref idref="chapter1"/></spine>
                    </package>""")
                add("OEBPS/toc.ncx", """
                    <?xml version="1.0" encoding="UTF-8"?>
                    <ncx xmlns="http://www.daisy.org/z3986/2005/ncx/" version="2005-1">
                      <head><meta name="dtb:uid" content="urn:catalogue:book:${book.id}"/></head>
                      <docTitle><text>$title</text></docTitle>
                      <navMap><navPoint id="chapter1" playOrder="1"><navLabel><text>Chapter 1</text></navLabel><content src="chapter1.xhtml"/></navPoint></navMap>
                    </ncx>""")
                add("OEBPS/chapter1.xhtml", """
                    <?xml version="1.0" encoding="UTF-8"?>
                    <html xmlns="http://www.w3.org/1999/xhtml"><head><title>$title</title></head>
                    <body><h1>Chapter 1</h1>${book.text.joinToString("") { "<p>${escape(it)}</p>" }}</body></html>""")
            }
            return out.toByteArray()
        }
    }
}
