/*
 * Holds an opened EPUB's zip and its parsed publication; closing it closes the zip, after which no
 * entry can be read.
 */
package app.epub

import java.io.Closeable
import java.util.zip.ZipFile

/** An opened EPUB: its zip container and the publication read from it. The server's routes read both. */
class Fetcher(val container: ZipFile, val publication: Publication) : Closeable {
    override fun close() = container.close()
}
