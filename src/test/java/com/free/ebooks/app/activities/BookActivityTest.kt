/*
 * Drives BookActivity under Robolectric against the catalogue rule's server: details, similar
 * lists, notification and link intents, downloading, reading, removal and failures. Screens open
 * either as the lists open them, through BookActivity.start on a bare activity, or from a built
 * intent, and every controller is kept in screens so stop can tear them all down after each test.
 * Downloads go through the process-wide download manager, whose leftover entries start clears, and
 * the stored book row is read back from the repository's Realm by its url. The blocks given to
 * await return null until their condition holds, which is why checks end in takeIf.
 */
package com.free.ebooks.app.activities

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.audiobooks.fragments.FeedbooksErrorDialogFragment
import app.audiobooks.fragments.OfflineWarningDialog
import app.books.ui.BooksAdapter
import app.catalog.OpdsClient
import app.download.DownloadError
import app.download.DownloadInfo
import app.download.DownloadRequest
import app.download.HttpDownloadManager
import app.download.Status
import app.model.SearchBook
import app.repository.BookRepository
import app.settings.ApiPrefs
import catalogue.CatalogueServer
import catalogue.StandInCatalogue
import catalogue.await
import com.ebooksstudio.free.books.R
import com.gallelio.model.locators.ReadLocator
import com.gallelio.ui.activity.FolioActivity
import com.gallelio.util.AppContext
import com.google.android.material.chip.Chip
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.PicassoProvider
import epub.Location
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BookActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = CatalogueServer()
    /**
     * Tests build books and expected bytes from server.url and server.catalogue.
     */
    @get:Rule val catalogue = StandInCatalogue(server)
    /**
     * One instance is shared by every test in the process, so state left by one test reaches the
     * next unless start clears it.
     */
    private val downloads = HttpDownloadManager.getInstance("LibGlobalFetchLib")
    /**
     * Each opened controller is kept here; a test that drives its own lifecycle removes the
     * controller it destroys so stop does not destroy it twice.
     */
    private val screens = ArrayList<ActivityController<BookActivity>>()

    @Before
    fun start() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.setupContentProvider(AppContext::class.java)
        // the screen's media browser connects to the media service: a test session stands for it
        PlayerSession.bind()
        // the download manager is one per process: forget the downloads of earlier tests
        var known: List<DownloadInfo>? = null
        downloads.getDownloads { known = it }
        // getDownloads answers through a callback, so the list is awaited before each id is
        // removed.
        await { known }.forEach { downloads.remove(it.id) }
    }

    @After
    fun stop() {
        // Pause, stop and destroy run in lifecycle order for every screen still listed.
        screens.forEach { it.pause().stop().destroy() }
    }

    private fun catalogueBook(id: String) = OpdsClient(app).fetchBook(id)!!

    /** Opens the screen as the lists do (BookActivity.start). */
    private fun open(book: SearchBook): BookActivity {
        // The bare activity takes the place of a list; its shadow records the intent that start
        // fires instead of launching it.
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        BookActivity.start(list, book)
        return open(shadowOf(list).nextStartedActivity)
    }

    private fun open(intent: Intent): BookActivity {
        val controller = Robolectric.buildActivity(BookActivity::class.java, intent).setup()
        screens.add(controller)
        return controller.get()
    }

    private val BookActivity.button get() = binding.activityBookDownloadButton

    /**
     * Returns null when no row has that url.
     */
    private fun stored(url: String) = BookRepository.realm.where(SearchBook::class.java).equalTo("url", url).findFirst()

    /**
     * Clicks the download button, waits for it to read READ NOW, then returns the file at the path
     * stored for the book, so the row must exist by then.
     */
    private fun download(screen: BookActivity): File {
        screen.button.performClick()
        await { screen.button.text.toString().takeIf { it == "READ NOW" } }
        return File(stored(screen.book!!.url)!!.diskFilePath)
    }

    @Test
    fun theScreenShowsTheBooksDetails() {
        val screen = open(catalogueBook("52"))
        val binding = screen.binding

        assertEquals("The Adventures of Sherlock Holmes", binding.activityBookTitle.text.toString())
        assertEquals("Arthur Conan Doyle", binding.activityBookAuthor.text.toString())
        assertTrue(binding.expandableTextView.text.startsWith("Twelve cases of the consulting detective"))
        // Chip text is trimmed before comparing, so padding spaces around a subject do not count.
        assertEquals(listOf("Mystery & Detective", "Short Stories"),
            (0 until binding.activityBookCategories.childCount).map { (binding.activityBookCategories.getChildAt(it) as Chip).text.trim() })
        // Covers load asynchronously, so the test waits for both drawables.
        await { binding.activityBookCoverImg.drawable }
        await { binding.activityBookCoverImgBig.drawable }
        assertEquals("DOWNLOAD", screen.button.text.toString())
    }

    @Test
    fun similarAudiobooksAndBooksOfTheFirstSubjectShow() {
        val binding = open(catalogueBook("52")).binding

        // Waits until the audiobook adapter has items, not merely until it is set.
        val audiobooks = await { binding.activityBookSimilarRecyclerView.adapter?.takeIf { it.itemCount > 0 } }
        assertEquals(View.VISIBLE, binding.activityBookSimilarAudioBookGroup.visibility)
        assertTrue(audiobooks.itemCount > 0)
        // the first page of the Mystery & Detective list, less the book shown
        val books = await { binding.activityBookSimilarBooksRecyclerView.adapter as BooksAdapter? }
        assertEquals(View.VISIBLE, binding.activityBookSimilarBookGroup.visibility)
        assertEquals(listOf("The Hound of the Baskervilles"), books.booksList.map { it.title })
    }

    @Test
    fun similarBooksComeFromTheFirstSubjectThatIsACategory() {
        // Poetry comes first, yet the similar books are expected from the Science Fiction list,
        // the first subject that is a category.
        val screen = open(SearchBook(url = server.url + "book/9.epub", title = "Verses", author = "A", subjects = "Poetry, Science Fiction"))

        val books = await { screen.binding.activityBookSimilarBooksRecyclerView.adapter as BooksAdapter? }
        assertEquals(listOf("The Time Machine"), books.booksList.map { it.title })
    }

    @Test
    fun aSimilarBookOpensItsScreen() {
        val screen = open(catalogueBook("52"))
        val list = screen.binding.activityBookSimilarBooksRecyclerView
        await { list.adapter }
        // A RecyclerView creates no view holders until it is measured and laid out, so an exact
        // 320 by 400 size is forced before position 0 is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 400)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The similar book is started from this screen, so this screen's shadow records its
        // intent.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("The Hound of the Baskervilles", next.getParcelableExtra<SearchBook>("book.extra")!!.title)
    }

    @Test
    fun aNotificationOpensTheBookAndIsCounted() {
        // The notification action "fcm.noti.open" is expected to log an "fcm_open" analytics event
        // as well as show the book.
        val screen = open(Intent(app, BookActivity::class.java).setAction("fcm.noti.open").putExtra("book.extra", catalogueBook("52")))

        assertEquals("The Adventures of Sherlock Holmes", screen.binding.activityBookTitle.text.toString())
        assertTrue(FirebaseAnalytics.getInstance(app).loggedEvents.any { it.name == "fcm_open" })
    }

    @Test
    fun downloadSavesTheEpubAndTheButtonReadsReadNow() {
        val screen = open(catalogueBook("52"))

        val file = download(screen)

        // The file name is the title with its spaces removed, a dash, and the hex of the url's
        // hashCode, so two books whose titles reduce to the same text still get different names
        // when their urls differ.
        assertEquals(File(app.filesDir, "TheAdventuresofSherlockHolmes-${Integer.toHexString(screen.book!!.url.hashCode())}.epub"), file)
        // The saved bytes must equal the epub the catalogue serves for book 52.
        assertArrayEquals(server.catalogue.epub(server.catalogue.ebook("52")!!), file.readBytes())
        assertTrue(screen.button.isEnabled)
        assertEquals(View.GONE, screen.binding.activityBookDownloadingGroup.visibility)
        // a new screen of the book knows it is downloaded
        assertEquals("READ NOW", open(catalogueBook("52")).button.text.toString())
    }

    @Test
    fun aDownloadStartedBeforeTheScreenOpenedIsFollowedToReadNow() {
        val book = catalogueBook("75")
        // This file name carries no hash: the path is whatever the request names, and the screen
        // must keep it.
        val request = DownloadRequest(book.url, File(app.filesDir, "TheHoundoftheBaskervilles.epub").path)
        // The row is stored with bookId set to the request's id before the download is enqueued,
        // which is how the screen opened next can find and follow the running download.
        BookRepository.realm.executeTransaction { it.copyToRealm(SearchBook(url = book.url, title = book.title).apply { bookId = request.id }) }
        downloads.enqueue(request)

        val screen = open(book)

        await { screen.button.text.toString().takeIf { it == "READ NOW" } }
        assertEquals(request.file, stored(book.url)!!.diskFilePath)
    }

    @Test
    fun offlineTheDownloadStartsAndTheOfflineWarningShows() {
        val screen = open(catalogueBook("52"))
        // The network is dropped after the screen opens; the download is still awaited to READ
        // NOW, and the warning dialog is expected under "OFFLINE_TAG".
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        download(screen)

        assertTrue(screen.supportFragmentManager.findFragmentByTag("OFFLINE_TAG") is OfflineWarningDialog)
    }

    @Test
    fun aSubjectWhoseCategoryListIsEmptyShowsTheCatalogueError() {
        // Horror is expected to give an empty category list, which shows the error dialog under
        // the "BookListFragment" tag and hides the similar-books group.
        val screen = open(SearchBook(url = server.url + "book/9.epub", title = "Tales", author = "A", subjects = "Horror"))

        await { screen.supportFragmentManager.findFragmentByTag("BookListFragment") as FeedbooksErrorDialogFragment? }
        assertEquals(View.GONE, screen.binding.activityBookSimilarBookGroup.visibility)
    }

    @Test
    fun readNowOpensTheReaderAtTheSavedPosition() {
        val book = catalogueBook("1002")
        // The epub is written straight to disk, and the row carries both diskFilePath and a
        // serialized ReadLocator, so the button reads READ NOW without any download.
        val file = File(app.filesDir, "TheTimeMachine.epub").apply { writeBytes(server.catalogue.epub(server.catalogue.ebook("1002")!!)) }
        val locator = ReadLocator("urn:uuid:1002", "/OEBPS/text/ch1.xhtml", 1L, Location("epubcfi(/6/2!/4/2:0)")).toJson()
        BookRepository.realm.executeTransaction {
            it.copyToRealm(SearchBook(url = book.url, title = book.title, diskFilePath = file.path).apply { readLocator = locator })
        }
        val screen = open(book)

        screen.button.performClick()

        // The reader intent is taken from the application's shadow, and the file path, book url
        // and locator must all reach the reader.
        val reader = shadowOf(app).nextStartedActivity
        assertEquals(FolioActivity::class.java.name, reader.component!!.className)
        assertEquals(file.path, reader.getStringExtra(FolioActivity.EXTRA_FILE_PATH))
        assertEquals(book.url, reader.getStringExtra(FolioActivity.EXTRA_BOOK_ID_URL))
        val position = reader.getParcelableExtra<ReadLocator>(FolioActivity.EXTRA_READ_LOCATOR)!!
        // The CFI must survive the round trip from the stored JSON to the parcelled extra.
        assertEquals("epubcfi(/6/2!/4/2:0)", position.locations.cfi)
    }

    @Test
    fun removeDeletesTheFileAndTheDownload() {
        val screen = open(catalogueBook("52"))
        val file = download(screen)
        val id = screen.book!!.bookId

        screen.binding.activityBookMoreButton.performClick()
        // Robolectric keeps the most recently shown popup, and its click listener is called
        // directly with the remove item.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertTrue(menu.menu.findItem(R.id.action_remove).isVisible)
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.action_remove))

        assertFalse(file.exists())
        // The row stays in Realm with an empty diskFilePath rather than being deleted.
        assertEquals("", stored(screen.book!!.url)!!.diskFilePath)
        assertEquals("DOWNLOAD", screen.button.text.toString())
        var left: DownloadInfo? = null
        // The callback may hand over null, so a separate flag marks that it ran; only then can a
        // null download be taken as proof that it was removed.
        var answered = false
        downloads.getDownload(id) { left = it; answered = true }
        await { answered.takeIf { it } }
        assertNull(left)
    }

    @Test
    fun aDynamicLinkOpensTheBookItNames() {
        // The outer link carries the encoded share link, naming book 1002, as its link parameter.
        val link = Uri.parse("https://share-links.example/?link=" + Uri.encode("https://links.example/share?book=1002"))
        val tap = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
        // The activity that handles a browsable view of this link is found through the package
        // manager and must be exported before the intent is aimed at it.
        val target = app.packageManager.resolveActivity(tap, 0)!!.activityInfo
        assertTrue(target.exported)
        val screen = open(tap.setClassName(target.packageName, target.name))

        // The title is filled in only after the book is looked up, and the loading dialog must be
        // gone by then.
        await { screen.binding.activityBookTitle.text.toString().takeIf { it.isNotEmpty() } }
        assertEquals("The Time Machine", screen.binding.activityBookTitle.text.toString())
        assertEquals("H. G. Wells", screen.book!!.author)
        assertNull(screen.supportFragmentManager.findFragmentByTag(screen.loadingDialogTag))
    }

    @Test
    fun aDynamicLinkToNoBookOrOneTheCatalogueLacksClosesTheScreen() {
        // A book id the catalogue lacks, and a link that names no book at all, must both end with
        // the screen finishing.
        val screen = open(Intent(app, BookActivity::class.java).setData(Uri.parse("https://links.example/share?book=404")))

        await { screen.isFinishing.takeIf { it } }
        // a link that names no book
        val noBook = open(Intent(app, BookActivity::class.java).setData(Uri.parse("https://links.example/share")))
        await { noBook.isFinishing.takeIf { it } }
    }

    @Test
    fun aFailedDownloadIsReportedAndTheBookCanBeDownloadedAgain() {
        // The server answers this url without success, so the download fails with
        // HTTP_NOT_SUCCESSFUL.
        val book = SearchBook(url = server.url + "book/404.epub", title = "Lost Book", author = "Nobody")
        val screen = open(book)

        screen.button.performClick()

        // the screen's listener is told of the error
        await { ShadowLog.getLogsForTag("BookActivity").firstOrNull { it.msg == "onError" } }
        var download: DownloadInfo? = null
        // The download is looked up by the bookId the screen gave the book when the button was
        // clicked.
        downloads.getDownload(screen.book!!.bookId) { download = it }
        await { download }
        assertEquals(Status.FAILED, download!!.status)
        assertEquals(DownloadError.HTTP_NOT_SUCCESSFUL, download!!.error)
        // The failed download leaves the stored path empty, so nothing claims a file.
        assertEquals("", stored(book.url)!!.diskFilePath)
        // this screen offers it again too
        assertTrue(screen.button.isEnabled)
        assertEquals(View.GONE, screen.binding.activityBookDownloadingGroup.visibility)
        // the next screen of the book offers the download again
        assertEquals("DOWNLOAD", open(book).button.text.toString())
    }

    @Test
    fun emptyDownloadedFilesLoseTheirDownloadsOnOpen() {
        val screen = open(catalogueBook("52"))
        // The first book's file is emptied after its download completes, while the second book's
        // file keeps its content.
        val emptied = download(screen).apply { writeBytes(ByteArray(0)) }
        val emptiedId = screen.book!!.bookId
        val kept = download(open(catalogueBook("1002")))
        // The changelog version is stored before the third screen opens; that open is expected to
        // drop only the download whose file is empty.
        ApiPrefs.getPreferences(app).edit().putInt("CHANGELOG_VER", 88).commit()

        open(catalogueBook("75"))

        var left: List<DownloadInfo>? = null
        downloads.getDownloads { left = it }
        assertEquals(listOf(kept.path), await { left }.map { it.file })
        assertFalse(left!!.any { it.id == emptiedId })
        // Only the download entry goes; the empty file itself stays on disk.
        assertTrue(emptied.exists())
    }

    /** Back from a similar book's screen, the first screen's own button downloads its book. */
    @Test
    fun backFromASimilarBookTheFirstScreenDownloadsItsBook() {
        // The first screen is paused and stopped as if covered, a second screen is opened and
        // destroyed, and the first is restarted and resumed, so its button must still work after
        // another screen of the same kind has come and gone.
        val first = open(catalogueBook("52"))
        screens[0].pause().stop()
        open(catalogueBook("75"))
        screens.removeAt(1).pause().stop().destroy()
        screens[0].restart().resume()

        // The button is looked up on the first screen's views, so the click reaches that screen
        // and not the destroyed one.
        val button = first.findViewById<TextView>(R.id.activityBookDownloadButton)
        button.performClick()
        await { button.text.toString().takeIf { it == "READ NOW" } }
    }

    /** Books whose titles differ only in punctuation download to files of their own. */
    @Test
    fun booksWhoseTitlesDifferOnlyInPunctuationKeepTheirOwnFiles() {
        // Both urls differ, so their hashes keep the two files apart even though both titles
        // reduce to the same text.
        val tales = download(open(SearchBook(url = server.url + "book/52.epub", title = "Tales", author = "A")))
        val talesToo = download(open(SearchBook(url = server.url + "book/75.epub", title = "Tales!", author = "B")))

        assertArrayEquals(server.catalogue.epub(server.catalogue.ebook("52")!!), tales.readBytes())
        assertArrayEquals(server.catalogue.epub(server.catalogue.ebook("75")!!), talesToo.readBytes())
    }
}
