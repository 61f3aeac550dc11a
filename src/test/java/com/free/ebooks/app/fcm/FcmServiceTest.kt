/*
 * Checks how FcmService turns a topic data message into a notification. push delivers the message
 * to a newly created service, WorkDriver lets the scheduled work run, and each test waits for the
 * notification posted under id 2648, then reads its views and tap intent. Book pushes that carry a
 * time go to SendNotificationWorker and wait for that time; time-zone and debug topics go to
 * SendNewNotificationWorker and post at once. Covers come over HTTP from CatalogueServer. The
 * titles the opened screens receive differ from the pushed ones, so the screen's book is not
 * copied from the message.
 */
package com.free.ebooks.app.fcm

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.model.Book
import app.model.SearchBook
import catalogue.CatalogueServer
import catalogue.StandInCatalogue
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.activities.AudiobookActivityNew
import com.free.ebooks.app.activities.BookActivity
import com.free.ebooks.app.activities.NewMainActivity
import com.free.ebooks.app.fcm.old.workers.SendNewNotificationWorker
import com.free.ebooks.app.fcm.old.workers.SendNotificationWorker
import com.squareup.picasso.PicassoProvider
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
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
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FcmServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = CatalogueServer()
    /**
     * JUnit only finds rules on public members, hence the getter target.
     */
    @get:Rule val catalogue = StandInCatalogue(server)
    private lateinit var work: WorkDriver
    /**
     * Serves as the audiobook's id and also as the folder and file name of its cover on the
     * server.
     */
    private val holmes = "adventures_holmes_librivox"

    @Before
    fun start() {
        // Robolectric does not create the manifest's providers. Picasso takes its context from
        // this one, and loading the cover needs it.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Each test gets a new driver, which installs a new WorkManager, so no work carries over
        // from one test to the next.
        work = WorkDriver(app)
    }

    /** A data message from a topic, as the messaging service receives it. */
    private fun push(from: String, vararg data: Pair<String, String>) {
        // The "from" extra is the topic the service dispatches on; the other pairs become the
        // message's data.
        val delivery = Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(bundleOf("from" to from, *data))
        // Calling create and then startCommand hands the intent to the service the way the system
        // delivers a message.
        Robolectric.buildService(FcmService::class.java, delivery).create().startCommand(0, 1)
    }

    /**
     * The time goes only down to the minute. The seconds are dropped, so a time two hours ahead
     * falls due between 119 and 120 minutes from now.
     */
    private fun time(at: DateTime) = arrayOf("year" to "${at.year}", "month" to "${at.monthOfYear}",
        "day" to "${at.dayOfMonth}", "hour" to "${at.hourOfDay}", "minutes" to "${at.minuteOfHour}")

    private fun book(from: String, vararg more: Pair<String, String>) = push(from, "title" to "Holmes is back",
        "subtitle" to "Twelve cases", "author" to "Arthur Conan Doyle", "bigImg" to "${server.url}covers/52.jpg", "bookId" to "52", *more)

    /**
     * WorkManager tags each request with its worker's class name. get blocks until the query
     * answers.
     */
    private fun infos(worker: Class<*>) = WorkManager.getInstance(app).getWorkInfosByTag(worker.name).get()

    @Test
    fun aBookPushPostsItsNotificationAtTheTimeItCarriesAndOpensTheBook() {
        book("/topics/darkBooksNew", *time(DateTime().plusHours(2)))
        // At 118 of the roughly 120 minutes the work must still be waiting. The second pass moves
        // no time, and shows that a new look by the schedulers does not run the work early.
        work.pass(Duration.ofMinutes(118))
        work.pass()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), infos(SendNotificationWorker::class.java).map { it.state })
        assertNull(work.posted(2648))

        // Three more minutes bring the total to 121, past the due time, so the worker runs.
        work.pass(Duration.ofMinutes(3))
        val notification = work.await { work.posted(2648) }
        assertEquals("Holmes is back", work.text(notification.contentView, R.id.content_title))
        assertEquals("by Arthur Conan Doyle", work.text(notification.bigContentView, R.id.content_author))
        // The cover is fetched straight from the server and compared pixel by pixel with the
        // notification's icon.
        val cover = URL("${server.url}covers/52.jpg").readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val shown = notification.contentView.apply(app, FrameLayout(app)).findViewById<ImageView>(R.id.big_icon).drawable
        assertTrue(cover.sameAs((shown as BitmapDrawable).bitmap))
        // The tap intent carries a back stack: the main screen under the book screen.
        val (home, screen) = shadowOf(notification.contentIntent).savedIntents
        assertEquals(NewMainActivity::class.java.name, home.component!!.className)
        assertEquals(BookActivity::class.java.name, screen.component!!.className)
        assertEquals("fcm.noti.open", screen.action)
        assertEquals("The Adventures of Sherlock Holmes", screen.getParcelableExtra<SearchBook>("book.extra")!!.title)
    }

    @Test
    fun anAudiobookPushOpensTheAudiobookWithItsFolder() {
        // An audiobook push names its book by audioBookId and carries no time.
        push("/topics/darkAudioBooksNew", "title" to "Listen to Holmes", "audioBookId" to holmes,
            "bigImg" to "${server.url}download/$holmes/$holmes.jpg")
        val notification = work.await { work.posted(2648) }
        assertEquals("Listen to Holmes", work.text(notification.contentView, R.id.content_title))
        assertEquals("LISTEN NOW", work.text(notification.bigContentView, R.id.content_readNow))
        val screen = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(AudiobookActivityNew::class.java.name, screen.component!!.className)
        val audiobook = screen.getParcelableExtra<Book>("audiobook.extra.key")!!
        assertEquals("The Adventures of Sherlock Holmes", audiobook.title)
        // The book's folder sits under AudioBooks and is named after the id.
        assertTrue(audiobook.diskFilePath.endsWith("AudioBooks/$holmes"))
    }

    @Test
    fun anAdPushOpensTheAppsStorePage() {
        push("/topics/test_ads", "title" to "A reader app", "subtitle" to "Try it", "icon" to "${server.url}covers/75.jpg",
            "pkg" to "org.example.reader")
        val notification = work.await { work.posted(2648) }
        assertEquals("A reader app", work.text(notification.contentView, R.id.content_title))
        // The package name from pkg ends up in the store page's details URI.
        assertEquals(Uri.parse("market://details?id=org.example.reader"), shadowOf(notification.contentIntent).savedIntent.data)
    }

    @Test
    fun aTimeZonePushPostsAtOnce() {
        // The time says two hours ahead, yet the test passes no time: the tz_ topic does not wait
        // for it.
        book("/topics/tz_dark_books_new-5H", *time(DateTime().plusHours(2)))
        val notification = work.await { work.posted(2648) }
        assertEquals("Holmes is back", work.text(notification.contentView, R.id.content_title))
        assertEquals("READ NOW", work.text(notification.bigContentView, R.id.content_readNow))
        val screen = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals("The Adventures of Sherlock Holmes", screen.getParcelableExtra<SearchBook>("book.extra")!!.title)
    }

    @Test
    fun timeZoneAndDebugSendersTakeTheNewFlowAndOtherTopicsAreDropped() {
        // None of these pushes carries data, so only the topic decides which worker, if any, is
        // queued.
        push("/topics/tz_dark_audio_books_new-3H")
        push("/topics/debug_dark_books")
        push("/topics/darkBooks")
        // This runs after the enqueueing the pushes queued, so the counts below are complete.
        work.pass()
        assertEquals(2, infos(SendNewNotificationWorker::class.java).size)
        assertEquals(0, infos(SendNotificationWorker::class.java).size)
    }
}
