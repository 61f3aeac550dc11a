/*
 * Builds an EPUB zip for the reader tests. It holds the mimetype, a container pointing at
 * OEBPS/content.opf, a package document with manifest and spine, a navigation document and one
 * XHTML file per chapter. The package's unique identifier is urn:uuid:stories, which ReaderTest
 * expects as the book id. Each chapter's body text is what ReaderTest looks for in the served
 * pages.
 */
package com.gallelio

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Writes a small EPUB 3: chapters in OEBPS/text (the manifest lists them in reverse, the spine in
 * order), a navigation document whose table of contents has a part heading with nested entries.
 */
fun writeEpub(file: File, chapters: Int = 3): File {
    // With chapters = 3 the manifest reads c3, c2, c1, so only the spine gives the reading order.
    val items = (chapters downTo 1).joinToString("") {
        """<item id="c$it" href="text/ch$it.xhtml" media-type="application/xhtml+xml"/>"""
    }
    val spine = (1..chapters).joinToString("") { """<itemref idref="c$it"/>""" }
    ZipOutputStream(file.outputStream()).use { zip ->
        fun put(name: String, text: String) {
            zip.putNextEntry(ZipEntry(name))
            zip.write(text.toByteArray())
            zip.closeEntry()
        }
        // The mimetype entry is written first, which is where the EPUB container format places it.
        put("mimetype", "application/epub+zip")
        put("META-INF/container.xml", """<?xml version="1.0"?>
<container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container">
<rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""")
        // The package holds two identifiers, and unique-identifier selects the second, not the
        // first.
        put("OEBPS/content.opf", """<?xml version="1.0"?>
<package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="uid">
<metadata xmlns:dc="http://purl.org/dc/elements/1.1/">
<dc:identifier id="isbn">978-0</dc:identifier><dc:identifier id="uid">urn:uuid:stories</dc:identifier>
<dc:title id="t">Stories</dc:title><dc:language>en</dc:language>
<meta refines="#t" property="alternate-script" xml:lang="ru">Рассказы</meta></metadata>
<manifest><item id="nav" href="nav.xhtml" media-type="application/xhtml+xml" properties="nav"/>$items</manifest>
<spine>$spine</spine></package>""")
        // The table of contents links chapters 1 to 3 whatever chapters is, and the third link
        // carries a fragment.
        put("OEBPS/nav.xhtml", """<?xml version="1.0"?>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:epub="http://www.idpf.org/2007/ops"><head><title>Contents</title></head>
<body><nav epub:type="toc"><ol>
<li><a href="text/ch1.xhtml">One</a></li>
<li><span>Part II</span><ol><li><a href="text/ch2.xhtml"><span>Two</span></a></li><li><a href="text/ch3.xhtml#end">Three</a></li></ol></li>
</ol></nav></body></html>""")
        // Chapter files are named after their spine position, matching the hrefs in the manifest.
        for (i in 1..chapters) {
            put("OEBPS/text/ch$i.xhtml", """<?xml version="1.0"?>
<html xmlns="http://www.w3.org/1999/xhtml"><head><title>Chapter $i</title></head>
<body><h1>Chapter $i</h1><p>Text of chapter $i.</p></body></html>""")
        }
    }
    return file
}
