/*
 * Opens a written EPUB in FolioActivity the way BookActivity does and checks the reader end to
 * end. Chapters load over HTTP from a local server that stops with the reader. The position the
 * page script stores is saved on the Realm book, and the reader reopens there. Page counts are
 * stored in Room and shown. A file that is not an EPUB shows a warning that closes the reader.
 * Tests play the page script's part by calling the WebViews' JavaScript interfaces directly and
 * answer the hidden counter WebView chapter by chapter.
 */
package com.gallelio

import android.os.Looper
import android.view.View
import android.webkit.WebView
import app.model.SearchBook
import app.repository.BookRepository
import com.gallelio.model.locators.ReadLocator
import com.gallelio.model.pageslist.PagesList
import com.gallelio.model.pageslist.PagesListDatabase
import com.gallelio.ui.activity.FolioActivity
import com.gallelio.ui.fragment.FileCoruptedWarningDialog
import com.gallelio.ui.fragment.FolioPageFragment
import com.gallelio.util.AppContext
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.ConnectException
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The book's disk path, which the saved record points at.
     */
    private val file = File(app.filesDir, "Stories.epub")
    /**
     * The key the record is looked up by; the reader is opened with it as the book's url.
     */
    private val url = "https://catalogue.example/stories"
    /**
     * Stays null until a test opens a reader, so teardown only closes a reader that exists.
     */
    private var reader: ActivityController<FolioActivity>? = null

    @Before
    fun saveTheBook() {
        // Android creates the manifest's providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(AppContext::class.java)
        // the database outlives a test (PagesListDatabase keeps one per process)
        runBlocking(Dispatchers.IO) { PagesListDatabase.getDatabase(app).pagesListDao().deleteAll() }
        Realm.deleteRealm(RealmConfiguration.Builder().build())
        BookRepository.realm = Realm.getDefaultInstance()
        // The record has no read locator yet, so the first readNow opens at the start.
        BookRepository.realm.executeTransaction { it.copyToRealm(SearchBook(url = url, diskFilePath = file.path)) }
    }

    @After
    fun closeTheReader() {
        // Destroying the reader stops its local server, as the first test checks.
        reader?.pause()?.stop()?.destroy()
    }

    private fun book() = BookRepository.realm.where(SearchBook::class.java).equalTo("url", url).findFirst()!!

    /** READ NOW, as BookActivity calls the reader. */
    private fun readNow(): FolioActivity {
        // Closes any reader from an earlier readNow first, so only one is open at a time.
        reader?.pause()?.stop()?.destroy()
        val book = book()
        GalleLio.clear()
        GalleLio.stop()
        val galleLio = GalleLio.get()
        // Only a saved locator is passed on; without one the reader starts at the first chapter.
        if (!book.readLocator.isNullOrEmpty()) galleLio.setReadLocator(ReadLocator.fromJson(book.readLocator))
        galleLio.setConfig(
            Config().setAllowedDirection(Config.AllowedDirection.ONLY_HORIZONTAL).setNightMode(true)
                .setDirection(Config.Direction.HORIZONTAL).setThemeColorRes(android.R.color.black), false
        )
        galleLio.openBookWithId(book.diskFilePath, book.url)
        // openBookWithId only starts an intent. The activity is built from that intent and brought
        // up to resumed.
        reader = Robolectric.buildActivity(FolioActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        return reader!!.get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun idleUntil(done: () -> Boolean) {
        // Runs up to 100 rounds with 50 ms sleeps and returns quietly when time runs out, leaving
        // the failure to the assertion that follows.
        repeat(100) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** The WebView of the page shown. */
    private fun FolioActivity.page(): WebView = supportFragmentManager.fragments
        .filterIsInstance<FolioPageFragment>().single { it.isResumed }.requireView().findViewById<WebView>(R.id.folioWebView)!!

    /** The hidden WebView that measures the chapters. */
    private fun FolioActivity.counter() = binding.stubFrame.getChildAt(0) as WebView

    /** Answers each chapter the counter loads with its number of pages, as the page script does. */
    private fun WebView.answer(vararg pagesOfChapters: Pair<Int, Int>) {
        for ((chapter, pages) in pagesOfChapters) {
            // Waits for the counter to load a chapter, checks that it is the expected one, then
            // answers with its page count.
            idleUntil { shadowOf(this).lastLoadedUrl != null }
            assertTrue(shadowOf(this).lastLoadedUrl.endsWith("/OEBPS/text/ch$chapter.xhtml"))
            script("Folio", "onPageCount", pages)
        }
    }

    /** The page counts saved in Room, once saved. */
    private fun savedCounts(list: (PagesList) -> Map<String, Int>?): List<Pair<String, Int>> {
        val dao = PagesListDatabase.getDatabase(app).pagesListDao()
        var saved: Map<String, Int>? = null
        idleUntil {
            // Expects at most one PagesList row. The chosen map must be non-empty before it counts
            // as saved.
            saved = runBlocking(Dispatchers.IO) { dao.getAllAsync() }.singleOrNull()?.let(list)
            !saved.isNullOrEmpty()
        }
        // Returns the entries in the map's own order, which the orientation test checks is spine
        // order.
        return saved.orEmpty().toList()
    }

    /** Calls the app from the page script, as the WebView's bridge does. */
    private fun WebView.script(bridge: String, method: String, value: Any) {
        val target = shadowOf(this).getJavascriptInterface(bridge)
        // The bridge's method is found by name alone, so it must have exactly one overload; idle
        // then runs whatever the call posted.
        target.javaClass.methods.single { it.name == method }.invoke(target, value)
        idle()
    }

    @Test
    fun readNowOpensTheFirstChapterFromTheLocalServerAndPagesToTheNext() {
        writeEpub(file)
        val reader = readNow()

        val chapter = shadowOf(reader.page()).lastLoadedUrl
        // The port varies, so only its digits are matched.
        assertTrue(chapter, Regex("http://127\\.0\\.0\\.1:\\d+/Stories\\.epub/OEBPS/text/ch1\\.xhtml").matches(chapter))
        val page = URL(chapter).readText()
        // The served chapter has the page script injected into it.
        assertTrue(page, page.contains("Text of chapter 1.") && page.contains("/scripts/gallelio.js"))
        assertTrue(URL(URL(chapter), "/scripts/gallelio.js").readText().contains("SavePages"))

        // Paging to item 1 loads the second spine chapter.
        reader.binding.folioPageViewPager.currentItem = 1
        idle()
        assertTrue(shadowOf(reader.page()).lastLoadedUrl.endsWith("/Stories.epub/OEBPS/text/ch2.xhtml"))

        // the reader's end stops its server
        this.reader!!.pause().stop().destroy()
        this.reader = null
        // Once the reader is destroyed, the same url refuses connections.
        assertThrows(ConnectException::class.java) { URL(chapter).readText() }
    }

    @Test
    fun thePositionTheScriptStoresIsWhereTheNextReadNowOpens() {
        writeEpub(file)
        val reader = readNow()
        reader.binding.folioPageViewPager.currentItem = 1
        idle()
        // The CFI as the page script passes it while on chapter 2.
        reader.page().script("SavePages", "storeLastReadCfi", "epubcfi(/6/4!/4/4/1:3)")

        val saved = ReadLocator.fromJson(book().readLocator)!!
        // The book id is the package's unique identifier, not its first dc:identifier.
        assertEquals("urn:uuid:stories", saved.bookId)
        assertEquals("/OEBPS/text/ch2.xhtml", saved.href)
        assertEquals("epubcfi(/6/4!/4/4/1:3)", saved.locations.cfi)

        val again = readNow()
        // The saved href puts the pager on chapter 2, at index 1.
        assertEquals(1, again.binding.folioPageViewPager.currentItem)
        val page = again.page()
        // the WebView has loaded the chapter
        shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        // Once loaded, the page receives its chapter index and the saved CFI. The slashes the JSON
        // escaped are unescaped before comparing.
        assertEquals("initReader(1, true, \"epubcfi(/6/4!/4/4/1:3)\")", shadowOf(page).lastEvaluatedJavascript.replace("\\/", "/"))
    }

    @Test
    fun theBooksPagesAreCountedChapterByChapterSavedAndShown() {
        writeEpub(file)
        val reader = readNow()
        reader.counter().answer(1 to 3, 2 to 2, 3 to 4)

        // Counts of 3, 2 and 4 add up to 9 pages.
        assertEquals(listOf(3, 2, 4), savedCounts { it.pageList }.map { it.second })
        idleUntil { reader.binding.totalPages.text == "1 / 9" }
        assertEquals("1 / 9", reader.binding.totalPages.text)

        reader.binding.folioPageViewPager.currentItem = 1
        idle()
        reader.page().script("Folio", "onPageChanged", 2)
        // Page 2 of chapter 2 is the 3 pages of chapter 1 plus 2, which gives 5 of 9.
        assertEquals("5 / 9", reader.binding.totalPages.text)
    }

    @Test
    fun turningTheReaderCountsThePagesOfTheNewOrientationFromTheFirstChapter() {
        writeEpub(file)
        val reader = readNow()
        // Only chapter 1 is counted in portrait before the turn.
        reader.counter().answer(1 to 3)

        RuntimeEnvironment.setQualifiers("+land")
        this.reader!!.configurationChange()
        // After the turn the counter asks for chapter 1 twice, then the other chapters. Only the
        // landscape list is checked, and it holds chapter 1 once.
        reader.counter().answer(1 to 5, 1 to 5, 2 to 4, 3 to 6)

        // in spine order, which the page arithmetic relies on
        val chapters = (1..3).map { "/OEBPS/text/ch$it.xhtml" }
        assertEquals(chapters.zip(listOf(5, 4, 6)), savedCounts { it.pageListHorizontal })
    }

    @Test
    fun aFileThatIsNoEpubShowsTheWarningThatClosesTheReader() {
        file.writeText("not a zip")
        val reader = readNow()

        // The unreadable file leaves the dialog as the only fragment; no page fragment is added.
        val warning = reader.supportFragmentManager.fragments.single() as FileCoruptedWarningDialog
        // The dialog's button finishes the reader.
        warning.requireView().findViewById<View>(R.id.dialogOfflineButton)!!.performClick()
        idle()
        assertTrue(reader.isFinishing)
    }
}
