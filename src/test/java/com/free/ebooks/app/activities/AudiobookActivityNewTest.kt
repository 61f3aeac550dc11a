/*
 * Drives AudiobookActivityNew end to end on Robolectric. A local CatalogueServer answers the
 * audiobook's details and cover. TestDownloadManager shadows the system download manager, and
 * finish completes a download by writing the file and broadcasting completion. PlayerSession
 * records the transport calls the screen's media controller makes. Each test opens the screen as a
 * list would and waits on the main looper for the parts and the controller. It then taps rows,
 * menus, the mini player or the sheet, and checks part statuses, stored downloads, files in the
 * audiobook's folder and recorded calls. Several tests turn the screen or open a second one to
 * check behaviour across recreation.
 */
package com.free.ebooks.app.activities

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import app.audiobooks.fragments.OpenLoadingDialogFragment
import app.audiobooks.search.AudioBookRepository
import app.mediaplayer.MediaPlayerFragment
import app.mediaplayer.MediaPlayerSheet
import app.model.Book
import app.model.Download
import app.repository.BookRepository
import catalogue.CatalogueServer
import catalogue.StandInCatalogue
import catalogue.await
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.mediaplayer.NewMediaPlayerService
import com.google.android.exoplayer2.Player
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowSeekBar
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** The download manager as the test runs it: Robolectric's, whose rows also carry the reason a test gives. */
@Implements(DownloadManager::class)
class TestDownloadManager : ShadowDownloadManager() {
    /**
     * Builds one row per queried id that still has a request: its id, status, the reason recorded
     * in reasons (0 when none) and its destination as the local URI. continue skips an id whose
     * request was removed, so a dropped download yields no row.
     */
    @Implementation
    override fun query(query: DownloadManager.Query): Cursor {
        // The column order here must match the order of the values in addRow below.
        val rows = MatrixCursor(arrayOf(DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_LOCAL_URI))
        for (id in Shadow.extract<ShadowQuery>(query).ids) {
            val request = Shadow.extract<ShadowRequest>(getRequest(id) ?: continue)
            rows.addRow(arrayOf(id, request.status, reasons[id] ?: 0, request.destination.toString()))
        }
        return rows
    }

    companion object {
        /**
         * Static and shared by every test in the run, which is why start clears it.
         */
        val reasons = HashMap<Long, Int>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestDownloadManager::class, TestTransportControls::class, TestMediaController::class, TestMediaSession::class])
class AudiobookActivityNewTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = CatalogueServer()
    @get:Rule val catalogue = StandInCatalogue(server)
    /**
     * Rebound before each test; calls keeps the transport commands in order and is cleared before
     * the part a test checks.
     */
    private lateinit var player: PlayerSession
    private lateinit var controller: ActivityController<AudiobookActivityNew>
    /**
     * Read through the controller on every use, so after a turn or a controller swap it gives the
     * current activity.
     */
    private val screen get() = controller.get()
    private val id = "adventures_holmes_librivox"
    /**
     * Where finished parts are written; the folder does not exist until a part succeeds.
     */
    private val folder get() = File(app.getExternalFilesDir(null), "AudioBooks/$id")

    @Before
    fun start() {
        player = PlayerSession.bind()
        // Without this, a reason set in an earlier test would appear in this test's rows.
        TestDownloadManager.reasons.clear()
        // Picasso's provider, which its library manifest adds to the app's, gives Picasso.get() its context
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** The intent a list opens the screen with, for a recording of the catalogue with its cover. */
    private fun launch(): Intent {
        // A bare activity plays the list: it fetches the book, loads its cover url, and calls
        // launch, whose started intent is returned.
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        val catalogue = AudioBookRepository(list, null)
        var found: Book? = null
        catalogue.fetchBook(id, object : AudioBookRepository.FetchListener {
            override fun onSuccess(book: Book) { found = book }
            // Any fetch error fails the test with its message.
            override fun onError(error: String?) = fail(error)
        })
        val book = await { found }
        catalogue.loadCover(book, object : AudioBookRepository.CoverCallback {
            override fun onCoverLoaded(coverUrl: String) { book.coverUrl = coverUrl }
        })
        // ifEmpty turns an empty cover url into null, so await keeps waiting until a real url is
        // set.
        await { book.coverUrl?.ifEmpty { null } }
        AudiobookActivityNew.launch(list, book)
        return shadowOf(list).nextStartedActivity
    }

    /** Opens the screen as a list does. */
    private fun open(): AudiobookActivityNew {
        // setup takes the screen to resumed and visible. The parts and the media controller come
        // later on the main looper, hence the two awaits.
        controller = Robolectric.buildActivity(AudiobookActivityNew::class.java, launch()).setup()
        await { screen.parts }
        await { screen.getMediaControllerCompat() }
        return screen
    }

    /** Opens the screen up to resumed, before the main looper hands it the parts or the media service. */
    private fun resumeBeforeAnswers() {
        // Stops at resume and runs no looper task, so neither the parts nor the service connection
        // has been delivered yet.
        controller = Robolectric.buildActivity(AudiobookActivityNew::class.java, launch()).create().start().resume()
    }

    /** The user turns the device: the screen is made again, and the main looper has not run since. */
    private fun turn() = controller.configurationChange(Configuration(screen.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })

    private fun row(position: Int): View {
        val list = screen.binding.recyclerView
        // Measured and laid out by hand at 320 by 400 so view holders exist; without a layout
        // pass, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 400)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the mini player once it shows, and gives the sheet it opens once the sheet shows the title. */
    private fun sheetFromMiniPlayer(): MediaPlayerSheet {
        // Waits for the mini player to be attached before its container is tapped.
        await { screen.supportFragmentManager.findFragmentByTag("MediaPlayerSmallFragment") }
        screen.binding.mediaPlayerContainer.performClick()
        val sheet = await { screen.supportFragmentManager.findFragmentByTag("MediaPlayerFragment") as MediaPlayerSheet? }
        // A non-empty title means the sheet has bound the playing book before the test uses it.
        await { sheet.titleText?.text?.ifEmpty { null } }
        return sheet
    }

    private fun tapDownloadIcon(position: Int) = row(position).findViewById<View>(R.id.vhPartActionIcon)!!.performClick()

    private fun menu(item: Int) {
        screen.binding.moreButton.performClick()
        // The popup's click listener is called directly with the item, then the looper runs what
        // that item posts.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The system's part: the download manager ends a part's download (its file in place when it succeeded) and says so. */
    private fun finish(part: Download, reason: Int? = null) {
        // Finds the request the screen made for this part, by the part's downloadId.
        val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>(
            Shadow.extract<ShadowDownloadManager>(app.getSystemService(DownloadManager::class.java)).getRequest(part.downloadId!!))
        // Success writes a small file at the request's destination, creating its folder; failure
        // records the reason that query will report.
        if (reason == null) File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeText("mp3")
        else TestDownloadManager.reasons[part.downloadId!!] = reason
        request.status = if (reason == null) DownloadManager.STATUS_SUCCESSFUL else DownloadManager.STATUS_FAILED
        // The completion broadcast carries the id; idling delivers it before finish returns, so
        // statuses can be checked right away.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, part.downloadId!!))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * In the tests below a part reads -1 before any download, 0 while downloading, 1 once finished
     * and 3 after a reported failure.
     */
    private fun statuses() = screen.parts!!.map { it.status }

    @Test
    fun showsTheAudiobookAndItsParts() {
        open()
        assertEquals("The Adventures of Sherlock Holmes", screen.binding.titleText.text.toString())
        assertEquals("Arthur Conan Doyle", screen.binding.authorText.text.toString())
        await { screen.binding.coverImage.drawable }
        assertEquals(listOf("A Scandal in Bohemia", "The Red-Headed League", "A Case of Identity"), screen.parts!!.map { it.title })
        assertEquals("The Red-Headed League", row(1).findViewById<TextView>(R.id.vhPartTitle)!!.text.toString())
        // the parts are kept with the audiobook, and play waits for them and the player
        assertEquals(3, BookRepository.getBook(id)!!.downloads.size)
        assertTrue(screen.binding.playButton.isEnabled)
    }

    @Test
    fun downloadsOnePartThenAllIntoTheAudiobooksFolder() {
        open()
        tapDownloadIcon(0)
        // Only the tapped part moves to 0; the other two stay at -1.
        assertEquals(listOf(0, -1, -1), statuses())
        assertTrue(row(0).findViewById<View>(R.id.vhPartActionProgressBar)!!.isVisible)
        finish(screen.parts!![0])
        assertEquals(listOf(1, -1, -1), statuses())
        assertFalse(row(0).findViewById<View>(R.id.vhPartActionProgressBar)!!.isVisible)

        menu(R.id.action_download_all)
        // Download all starts only the two parts still at -1; the finished first part keeps 1.
        assertEquals(listOf(1, 0, 0), statuses())
        screen.parts!!.drop(1).forEach { finish(it) }
        assertEquals(listOf(1, 1, 1), statuses())
        assertFalse(row(2).findViewById<View>(R.id.vhPartActionProgressBar)!!.isVisible)
        // each finished file gets an "n" before ".mp3", and its part records where it is
        val files = screen.parts!!.map { File(it.localPath!!) }
        // The folder holds exactly the three finished files.
        assertEquals(files.map { it.name }.sorted(), folder.list()!!.sorted())
        assertTrue(files.all { it.name.endsWith("n.mp3") && it.parentFile == folder })
        assertEquals(listOf(1, 1, 1), BookRepository.getBook(id)!!.downloads.map { it.status })
    }

    @Test
    fun theReceiverReportsTheDownloadManagersFailuresButNotASpaceShortage() {
        open()
        menu(R.id.action_download_all)
        // ERROR_HTTP_DATA_ERROR is 1004, stored as the string "1004"; a space shortage is not
        // reported, so that part stays at 0; 404 is passed through as its own code.
        val reasons = listOf(DownloadManager.ERROR_HTTP_DATA_ERROR, DownloadManager.ERROR_INSUFFICIENT_SPACE, 404)
        screen.parts!!.zip(reasons).forEach { (part, reason) -> finish(part, reason) }
        assertEquals(listOf(3, 0, 3), statuses())
        assertEquals(listOf("1004", null, "404"), screen.parts!!.map { it.errorCode })
        // No part succeeded, so no file and no folder was made.
        assertFalse(folder.exists())
    }

    @Test
    fun aFailedPartOffersItsRetry() {
        open()
        tapDownloadIcon(1)
        val part = screen.parts!![1]
        // Kept to check later that the retry removed this request from the download manager.
        val failed = part.downloadId!!
        finish(part, 503)
        assertEquals(3, part.status)

        // the error icon offers the retry
        tapDownloadIcon(1)
        // Tapping a failed part's icon opens a dialog naming the part and its error code instead
        // of starting a download.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Problem with downloading \"The Red-Headed League\".\nError code: 503",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // the failed download is dropped and the part downloads again
        val downloads = Shadow.extract<ShadowDownloadManager>(app.getSystemService(DownloadManager::class.java))
        assertNull(downloads.getRequest(failed))
        // Back at 0 with a new downloadId, since the old request is gone and finish below finds
        // the new one.
        assertEquals(0, part.status)
        finish(part)
        // Only the retried part finished; the others were never started.
        assertEquals(listOf(-1, 1, -1), statuses())
    }

    /** Play with no part downloaded: the app's own media service streams the first part, and the mini player shows the audiobook. */
    @Test
    fun playStreamsTheFirstPartThroughTheServiceAndTheMiniPlayerShowsIt() {
        // Binds the app's NewMediaPlayerService and reads its private mediaSession, then the
        // backing Lazy of its player property, so the test listens to the service's real player.
        val service = PlayerSession.bind(NewMediaPlayerService::class.java) { ReflectionHelpers.getField(it, "mediaSession") }
        val player = ReflectionHelpers.getField<Lazy<Player>>(service, "player\$delegate").value
        var ready: Int? = null
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Keeps the index of the first item to become ready and ignores later state
                // changes.
                if (state == Player.STATE_READY && ready == null) ready = player.currentMediaItemIndex
            }
        })
        open()
        screen.binding.playButton.performClick()
        assertEquals(0, await { ready })
        // The part has no local file, so it streams from the server's download path.
        assertEquals("${server.url}download/$id/${id}_01_64kb.mp3", player.getMediaItemAt(0).localConfiguration!!.uri.toString())

        val mini = await { screen.supportFragmentManager.findFragmentByTag("MediaPlayerSmallFragment") as MediaPlayerFragment? }
        await { mini.bindings.playerTitle.text.ifEmpty { null } }
        assertEquals("The Adventures of Sherlock Holmes", mini.bindings.playerTitle.text.toString())
        assertEquals("Arthur Conan Doyle", mini.bindings.playerAuthor.text.toString())
        assertTrue(screen.binding.mediaPlayerContainer.isVisible)
        // Exactly one MediaPlayerFragment, so the mini player was not added twice.
        assertEquals(1, screen.supportFragmentManager.fragments.count { it is MediaPlayerFragment })
        service.onDestroy()
    }

    @Test
    fun theSheetOpensFromTheMiniPlayerAndDrivesPlayback() {
        open()
        // Tapping a row starts that part, which brings up the mini player.
        row(0).performClick()
        val sheet = sheetFromMiniPlayer()
        // Drops the calls made while starting, so only the buttons' calls are checked.
        player.calls.clear()

        // Each click is idled through before the next. The first play/pause tap pauses because the
        // part is playing, and the second plays.
        for (button in listOf(sheet.binding.playPauseButton, sheet.binding.playPauseButton, sheet.binding.nextButton, sheet.binding.previousButton)) {
            button.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // a drag to a quarter of the 200 s part
        val bar = sheet.binding.progressBar
        // Progress 25 of 100 is a quarter; a quarter of the 200-second part is 50000 ms, shown as
        // 00:50.
        Shadow.extract<ShadowSeekBar>(bar).onSeekBarChangeListener.onProgressChanged(bar, 25, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("pause", "play", "next", "previous", "seekTo 50000"), player.calls)
        assertEquals("00:50", sheet.binding.listenTimeText.text.toString())

        // the playlist opens the audiobook that plays
        sheet.binding.playlistButton.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(AudiobookActivityNew::class.java.name, opened.component!!.className)
        // The playing book travels as a Parcelable under audiobook.extra.key.
        assertEquals(id, opened.getParcelableExtra<Book>("audiobook.extra.key")!!.bookId)
    }

    @Test
    fun shareHandsALinkToTheChooser() {
        open()
        await { screen.binding.coverImage.drawable }
        menu(R.id.action_audiobook_share)
        // The chooser starts only after the short link is ready on the main looper, so it is
        // awaited.
        val chooser = await { shadowOf(screen).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("I think you will like this audiobook - \"The Adventures of Sherlock Holmes by Arthur Conan Doyle\""))
        // the short link leads back to this audiobook
        val link = text.substringAfterLast(' ')
        var deepLink: Uri? = null
        // Resolving the short link through Firebase Dynamic Links gives back the deep link, which
        // carries the audiobook id.
        FirebaseDynamicLinks.getInstance().getDynamicLink(Intent(Intent.ACTION_VIEW, Uri.parse(link))).addOnSuccessListener { deepLink = it.link }
        assertEquals("https://links.example/share?audiobook=$id", await { deepLink }.toString())
    }

    @Test
    fun removeAllDeletesTheFilesAndTheAudiobook() {
        open()
        tapDownloadIcon(2)
        finish(screen.parts!![2])
        // A finished part guarantees the folder exists before removal.
        assertTrue(folder.list()!!.isNotEmpty())
        menu(R.id.action_remove_all)
        assertFalse(folder.exists())
        assertNull(BookRepository.getBook(id))
        // playback stops and the screen closes
        assertEquals("stop", player.calls.last())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun removeAllWithNothingDownloadedStillForgetsTheAudiobook() {
        open()
        // With nothing downloaded there is no folder, and removal still forgets the stored
        // audiobook and closes the screen.
        assertFalse(folder.exists())
        menu(R.id.action_remove_all)
        assertNull(BookRepository.getBook(id))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun turningTheScreenWhileThePartsLoadKeepsOneLoadingDialog() {
        resumeBeforeAnswers()
        // Turning before any looper task runs recreates the screen while its loading dialog is
        // pending; the count shows it is not added twice.
        turn()
        assertEquals(1, screen.supportFragmentManager.fragments.count { it is OpenLoadingDialogFragment })
        await { screen.parts }
        // The dialog tagged loadingKey is gone once the parts have arrived.
        assertNull(screen.supportFragmentManager.findFragmentByTag(screen.loadingKey))
        // the parts are asked for once: no second answer adds them again
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, BookRepository.getBook(id)!!.downloads.size)
    }

    @Test
    fun playAndShareDoNothingOnceAnotherScreenRemovedTheAudiobook() {
        open()
        tapDownloadIcon(0)
        val part = screen.parts!![0]
        // the sheet's playlist opens the playing audiobook again, and there all is removed
        row(1).performClick()
        val sheet = sheetFromMiniPlayer()
        sheet.binding.playlistButton.performClick()
        val first = controller
        // A second screen is built from the playlist's intent, and there remove all deletes the
        // audiobook.
        controller = Robolectric.buildActivity(AudiobookActivityNew::class.java, shadowOf(screen).nextStartedActivity).setup()
        menu(R.id.action_remove_all)
        // back on the first screen the part's download ends, and the audiobook is no longer stored
        controller = first
        // controller is switched back first, so screen is the first activity again when its part's
        // download ends.
        finish(part)
        // Once the download broadcast finds the audiobook gone, the first screen's selectedBook is
        // null.
        assertNull(screen.selectedBook.value)
        player.calls.clear()
        screen.binding.playButton.performClick()
        menu(R.id.action_audiobook_share)
        // Neither play nor share acts: no player call and no started activity.
        assertEquals(emptyList<String>(), player.calls)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun theSheetsPlayPauseWaitsForTheControllerOfTheTurnedScreen() {
        open()
        row(0).performClick()
        sheetFromMiniPlayer()
        // The sheet is restored on the new screen; its first tap comes before that screen's
        // controller connects and is not sent.
        turn()
        val sheet = screen.supportFragmentManager.findFragmentByTag("MediaPlayerFragment") as MediaPlayerSheet
        player.calls.clear()
        sheet.binding.playPauseButton.performClick()
        await { screen.getMediaControllerCompat() }
        sheet.binding.playPauseButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the tap after the controller connected reaches the player.
        assertEquals(listOf("pause"), player.calls)
    }

    @Test
    fun leavingTheScreenBeforeTheMediaServiceAnswersUnbindsIt() {
        resumeBeforeAnswers()
        // Destroyed before the service connection is delivered; the screen must still unbind,
        // leaving no bound connection.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<ServiceConnection>(), shadowOf(app).boundServiceConnections)
    }

    @Test
    fun theMiniPlayersPlayPauseWaitsForTheController() {
        open()
        row(0).performClick()
        await { screen.supportFragmentManager.findFragmentByTag("MediaPlayerSmallFragment") }
        player.calls.clear()
        // the playing audiobook opened again: its mini player comes as the service connects, before the controller
        resumeBeforeAnswers()
        // Runs one looper task at a time, to stop as soon as the mini player appears and before
        // the controller arrives.
        var mini: MediaPlayerFragment? = null
        while (mini == null) {
            shadowOf(Looper.getMainLooper()).runOneTask()
            mini = screen.supportFragmentManager.findFragmentByTag("MediaPlayerSmallFragment") as MediaPlayerFragment?
        }
        assertNull(screen.getMediaControllerCompat())
        mini.bindings.playerPlayPauseButton.performClick()
        await { screen.getMediaControllerCompat() }
        mini.bindings.playerPlayPauseButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tap made without a controller is dropped, not sent later, so only one pause is
        // recorded.
        assertEquals(listOf("pause"), player.calls)
    }
}
