/*
 * Serves an EPUB written by writeEpub through LocalServer on a free local port and checks three
 * routes over HTTP. A missing entry answers 404. A non-chapter entry comes back exactly as stored
 * in the zip, without the reader's script. manifest.json gives the reading order and the
 * per-language title.
 */
package app.server2

import app.epub.EpubParser
import com.gallelio.writeEpub
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class LocalServerTest {

    @Test
    fun theBookRoutesAnswerItsEntriesUnchangedItsManifestAndA404ForAMissingEntry() {
        val app = RuntimeEnvironment.getApplication()
        val file = writeEpub(File(app.filesDir, "Stories.epub"))
        // Port 0 lets the system choose a free port, which is read back as listeningPort once the
        // server has started.
        val server = LocalServer(0)
        // use closes the fetcher only after the finally block has stopped the server, so the book
        // stays open while it is served.
        EpubParser.open(file).use { fetcher ->
            server.addEpub(fetcher, "Stories.epub", app)
            server.start()
            try {
                val book = "http://127.0.0.1:${server.listeningPort}/Stories.epub"

                val missing = URL("$book/OEBPS/text/ch9.xhtml").openConnection() as HttpURLConnection
                assertEquals(404, missing.responseCode)

                // only chapters get the reader's script; other entries come as stored
                val opf = URL("$book/OEBPS/content.opf").readText()
                assertEquals(ZipFile(file).use { z -> z.getInputStream(z.getEntry("OEBPS/content.opf")).reader().readText() }, opf)
                assertFalse(opf.contains("gallelio.js"))

                val manifest = JSONObject(URL("$book/manifest.json").readText())
                // Index 2 of readingOrder is the third chapter, ch3.xhtml, and its href starts
                // with a slash.
                assertEquals("/OEBPS/text/ch3.xhtml", manifest.getJSONArray("readingOrder").getJSONObject(2).getString("href"))
                assertEquals("Рассказы", manifest.getJSONObject("metadata").getJSONObject("title").getString("ru"))
            } finally {
                server.stop()
            }
        }
    }
}
