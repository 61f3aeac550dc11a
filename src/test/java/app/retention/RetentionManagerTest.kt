/*
 * Drives RetentionManager.schedule against an emptied Realm and text lists saved in preferences.
 * WorkDriver then moves time on and runs the enqueued retention work, so the posted notification
 * can be read. The texts carry {Book name} and {Audiobook name} placeholders that schedule fills
 * from the library. A book text takes the downloaded e-book's title, or the
 * default_book_empty_title string when there is none. An audiobook text takes the title of the
 * audiobook saved last and passes its url as worker data. Once shown, a text is dropped from the
 * saved list.
 */
package app.retention

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.model.Book
import app.model.SearchBook
import app.repository.BookRepository
import app.settings.preferences
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.activities.MainActivity
import com.free.ebooks.app.activities.NewMainActivity
import com.free.ebooks.app.fcm.WorkDriver
import com.free.ebooks.app.retention.entity.NotificationTextData
import com.free.ebooks.app.retention.entity.NotificationTextObject
import com.google.gson.Gson
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RetentionManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var work: WorkDriver
    /**
     * A text with id 2 that uses {Book name} in both title and description. Its id comes back as
     * the "2" notification.id extra on the catalogue intent.
     */
    private val remember = NotificationTextData(2, "Remember {Book name}?", "Come back to {Book name} tonight.", "ic_noti_sherlock")

    @Before
    fun start() {
        Realm.deleteRealm(RealmConfiguration.Builder().build())
        BookRepository.realm = Realm.getDefaultInstance()
        // A new WorkDriver is built for each test, after the realm is reset; pass, await, posted
        // and text below all go through it.
        work = WorkDriver(app)
    }

    /** The texts left to show, as schedule() keeps them for both kinds. */
    private fun texts(vararg texts: NotificationTextData) = app.preferences.edit()
        .putString("NOTIFICATION_JSON_BOOK", Gson().toJson(NotificationTextObject(texts.toList())))
        .putString("NOTIFICATION_JSON_AUDIO_BOOK", Gson().toJson(NotificationTextObject(texts.toList())))
        .commit()

    /**
     * Wraps schedule in runBlocking, so remind returns only after schedule and any coroutine it
     * suspends on have finished, before the WorkManager queries run.
     */
    private fun remind() = runBlocking { RetentionManager(WorkManager.getInstance(app), app).schedule() }

    @Test
    fun theReminderIsScheduledAndShowsTheSavedBook() {
        // A SearchBook with a disk path is a downloaded e-book, and its title fills {Book name}.
        BookRepository.realm.executeTransaction {
            it.copyToRealm(SearchBook(url = "52.epub", title = "The Adventures of Sherlock Holmes", diskFilePath = "/books/52.epub"))
        }
        texts(remember)
        remind()
        // One work item under RETENTION_TAG, still ENQUEUED: nothing is posted until WorkDriver
        // moves the clock on.
        val reminders = WorkManager.getInstance(app).getWorkInfosByTag(RETENTION_TAG).get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), reminders.map { it.state })

        // Two days is at least the reminder's delay, so the work runs and posts the notification
        // that await then finds.
        work.pass(Duration.ofDays(2))
        val notification = work.await { work.posted(4653) }
        assertEquals("Remember The Adventures of Sherlock Holmes?", work.text(notification.contentView, R.id.notification_retention_title))
        assertEquals("Come back to The Adventures of Sherlock Holmes tonight.", work.text(notification.bigContentView, R.id.notification_retention_desc))
        // The content intent holds two intents in order: the home screen first, then MainActivity
        // carrying the text's id as a string.
        val (home, catalogue) = shadowOf(notification.contentIntent).savedIntents
        assertEquals(NewMainActivity::class.java.name, home.component!!.className)
        assertEquals(MainActivity::class.java.name, catalogue.component!!.className)
        assertEquals("2", catalogue.getStringExtra("notification.id"))
        // the text shown is not shown again
        assertEquals("{\"NotificationTextData\":[]}", app.preferences.getString("NOTIFICATION_JSON_BOOK", null))
    }

    @Test
    fun withAnEmptyLibraryABookNameTextGivesWayToTheInvitation() {
        // With no SearchBook saved there is no name for {Book name}, so the title shows the
        // default_book_empty_title string instead.
        texts(remember)
        remind()
        work.pass(Duration.ofDays(2))
        val notification = work.await { work.posted(4653) }
        assertEquals(app.getString(R.string.default_book_empty_title), work.text(notification.contentView, R.id.notification_retention_title))
    }

    @Test
    fun anAudiobookNameTextCarriesTheLatestAudiobooksUrl() {
        BookRepository.realm.executeTransaction {
            it.copyToRealm(SearchBook(url = "52.epub", title = "The Adventures of Sherlock Holmes", diskFilePath = "/books/52.epub"))
            // Of the two audiobooks, Emma is saved last and is the one named. The saved e-book
            // does not affect an {Audiobook name} text.
            it.copyToRealm(Book(bookId = "walden", url = "https://archive.org/details/walden", title = "Walden"))
            it.copyToRealm(Book(bookId = "emma", url = "https://archive.org/details/emma", title = "Emma"))
        }
        texts(NotificationTextData(3, "Listen to {Audiobook name}", "It is waiting for you.", "ic_noti_sherlock"))
        remind()
        val reminder = WorkManager.getInstance(app).getWorkInfosByTag(RETENTION_TAG).get().single()
        // WorkInfo does not expose a worker's input data, so it is read from WorkManager's own
        // database. The input already holds the filled title and the audiobook's url.
        val data = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(reminder.id.toString())!!.input
        assertEquals("Listen to Emma", data.getString("NOTIFICATION.WORKER.DATA.TITLE"))
        assertEquals("https://archive.org/details/emma", data.getString("NOTIFICATION.WORKER.EXTRA.DATA"))
    }
}
