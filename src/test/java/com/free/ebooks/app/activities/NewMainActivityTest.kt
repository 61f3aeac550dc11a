/*
 * Tests NewMainActivity, the home screen, under Robolectric. Each test has an emptied default
 * Realm and a NewMediaPlayerService bound where the mini player looks for it. start grants or
 * withholds the notification permission, builds and resumes a new activity and drains the main
 * looper. Counters and choices live in EBOOK_APP_PREFS and persist across starts, so several tests
 * start the screen repeatedly and read what the earlier start left. The After hook sets the promo
 * and retention defaults back to off.
 */
package com.free.ebooks.app.activities

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.media.MediaBrowserServiceCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.changelog.ChangeLogDialog
import app.feedback.FeedbackDialog
import app.feedback.FeedbackDialogFragment
import app.model.SearchBook
import app.notification.TopicSubscriptions
import app.notification.topicPreferences
import app.repository.BookRepository
import app.retention.RETENTION_TAG
import catalogue.CatalogueServer
import catalogue.await
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.fcm.WorkDriver
import com.free.ebooks.app.mediaplayer.NewMediaPlayerService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.picasso.PicassoProvider
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class NewMainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The screen's counters and choices live in these preferences, which outlast any single
     * activity.
     */
    private val prefs = app.getSharedPreferences("EBOOK_APP_PREFS", 0)

    /**
     * Created in emptyStore and destroyed in noPromo, so each test binds a service of its own.
     */
    private lateinit var player: ServiceController<NewMediaPlayerService>

    @Before
    fun emptyStore() {
        Realm.deleteRealm(RealmConfiguration.Builder().build())
        // Points the repository at the freshly emptied store, so books saved by another test never
        // show.
        BookRepository.realm = Realm.getDefaultInstance()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // the media service the home screen's mini player binds, as Android would bind it
        player = Robolectric.buildService(NewMediaPlayerService::class.java).create()
        // Any bind to this component name is answered with the service's binder for the browser
        // interface, as the system would hand it over.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NewMediaPlayerService::class.java), player.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
    }

    @After
    fun noPromo() {
        player.destroy()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("ad_dark_enabled" to false, "retention_enabled" to false))
    }

    private fun start(permitted: Boolean = true): ActivityController<NewMainActivity> {
        if (permitted) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Idling lets work posted during create and resume, such as dialogs added by fragment
        // transactions, finish before the test looks.
        return Robolectric.buildActivity(NewMainActivity::class.java).setup().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Each call takes the next intent the activity started, so successive calls read its launches
     * in order.
     */
    private fun NewMainActivity.started(): Intent = shadowOf(this).nextStartedActivity

    /** Remote config turns the retention reminder on: the home screen schedules it. */
    @Test
    fun retentionOnSchedulesTheReminder() {
        val work = WorkDriver(app)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("retention_enabled" to true))
        start()
        // ifEmpty { null } keeps the wait going until some work tagged RETENTION_TAG has been
        // queued.
        val reminders = work.await { WorkManager.getInstance(app).getWorkInfosByTag(RETENTION_TAG).get().ifEmpty { null } }
        assertEquals(listOf(WorkInfo.State.ENQUEUED), reminders.map { it.state })
    }

    @Test
    fun eachSectionCardOpensTheCatalogueOnItsTab() {
        val home = start().get()
        // Each pair gives a card and the ViewState its MainActivity launch must carry under
        // SOURCE_TYPE_KEY.
        for ((card, state) in listOf(home.binding.ebooksButton to ViewState.Books,
                home.binding.audiobooksButton to ViewState.Audiobooks, home.binding.libraryButton to ViewState.Library)) {
            card.performClick()
            val catalogue = home.started()
            assertEquals(MainActivity::class.java.name, catalogue.component!!.className)
            assertEquals(state, catalogue.getParcelableExtra<ViewState>("SOURCE_TYPE_KEY"))
        }
    }

    @Test
    fun theContinueCardShowsTheLastReadBookAndOpensIt() {
        BookRepository.realm.executeTransaction {
            it.copyToRealmOrUpdate(SearchBook(url = "a.epub", title = "Walden", author = "H. D. Thoreau", coverUrl = null, diskFilePath = "/a.epub"))
        }
        val home = start().get()
        assertEquals("Walden", home.binding.headerTitleText.text.toString())
        assertEquals("by H. D. Thoreau", home.binding.headerAuthorText.text.toString())
        // One saved book gives the singular wording of the count.
        assertEquals("1 book in your library", home.binding.libraryBooksCountText.text.toString())

        home.binding.headerContinueButton.performClick()
        val book = home.started()
        assertEquals(BookActivity::class.java.name, book.component!!.className)
        assertEquals("a.epub", book.getParcelableExtra<SearchBook>("book.extra")!!.url)
    }

    @Test
    fun theContinueCardShowsWhenABookComesAfterTheEmptyLibrary() {
        val controller = start()
        BookRepository.realm.executeTransaction {
            it.copyToRealmOrUpdate(SearchBook(url = "a.epub", title = "Walden", author = "H. D. Thoreau", coverUrl = null, diskFilePath = "/a.epub"))
        }
        // turning the phone makes the screen again on the same view model: the empty library first, then the book
        val home = controller.recreate().get().also { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals("Walden", home.binding.headerTitleText.text.toString())
        assertEquals(View.VISIBLE, home.binding.continueBookGroup.visibility)
        assertEquals(View.GONE, home.binding.placeholderGroup.visibility)
    }

    @Test
    fun theMenuOpensFeedbackThePrivacyPolicyAndTheRatePrompt() {
        val home = start().get()
        shadowOf(home).clickMenuItem(R.id.action_feedback)
        shadowOf(home).clickMenuItem(R.id.action_privacy_policy)
        shadowOf(home).clickMenuItem(R.id.action_rate)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(home.supportFragmentManager.findFragmentByTag("FEEDBACK") is FeedbackDialog)
        // The privacy item starts an activity whose data is the policy's URI.
        assertEquals(Uri.parse("https://privacy-policy.example/"), home.started().data)
        assertTrue(home.supportFragmentManager.findFragmentByTag("RATE") is FeedbackDialogFragment)
        // Choosing rate from the menu also logs the rate_dialog_menu analytics event.
        assertTrue(FirebaseAnalytics.getInstance(home).loggedEvents.any { it.name == "rate_dialog_menu" })
    }

    @Test
    fun theChangelogShowsUntilItIsClosed() {
        val first = start().get()
        val changelog = first.supportFragmentManager.findFragmentByTag("CHANGELOG") as ChangeLogDialog
        (changelog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(start().get().supportFragmentManager.findFragmentByTag("CHANGELOG"))
    }

    @Test
    fun thePromoShowsWhenRemoteConfigAsksForAnAppNeitherInstalledNorDeclined() {
        val server = CatalogueServer().apply { start() }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("ad_dark_enabled" to true,
            "ad_dialog_pkg" to "org.example.reader", "ad_dialog_promo_url" to "${server.url}covers/52.jpg"))
        try {
            val home = start().get()
            // Picasso hands its results over in timed batches
            await { home.supportFragmentManager.findFragmentByTag("AD") }
            // Storing the package under ADS_DISABLED marks the promo as declined.
            prefs.edit().putString("ADS_DISABLED", "org.example.reader").apply()
            assertNull(start().get().supportFragmentManager.findFragmentByTag("AD"))

            prefs.edit().remove("ADS_DISABLED").apply()
            // With the decline removed, an installed package alone is enough to keep the promo
            // away.
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "org.example.reader" })
            assertNull(start().get().supportFragmentManager.findFragmentByTag("AD"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun theNotificationPermissionIsAskedAtTheFirstStartNotAtTheSecondThenAtEachStart() {
        val asked = (1..4).map {
            val home = start(permitted = false).get()
            // generateSequence stops at the first null, so this drains every intent the start
            // launched and checks whether any asked for permissions.
            generateSequence { shadowOf(home).nextStartedActivity }.any { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
        }
        // The first, third and fourth starts ask while the second does not, and NOTI_PERM_COUNT
        // counts all four starts.
        assertEquals(listOf(true, false, true, true), asked)
        assertEquals(4, prefs.getInt("NOTI_PERM_COUNT", 0))
    }

    @Test
    fun theRatePromptComesOnTheFourthResumeWhileTheAppIsUnrated() {
        val controller = start()
        // start gives the first resume; two more make three, still without a prompt.
        repeat(2) { controller.pause().resume() }
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("RATE"))
        // The fourth resume brings the RATE dialog.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag("RATE"))

        // Once rated, a count of 8 stays 8 after another resume, so resumes are no longer counted.
        prefs.edit().putBoolean("APP_GP_RATED", true).putInt("APP_RATE_COUNT", 8).apply()
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(8, prefs.getInt("APP_RATE_COUNT", 0))
    }

    @Test
    fun startingSubscribesThePushTopicsLeavesTheOldTimeZonesAndMakesTheChannel() {
        val offset = TopicSubscriptions.timezoneOffsetHours()
        // Subscribes to the topic one hour off and stores that offset under n.TZ: with an offset
        // of 2, topics ending "-3H" are left and "-2H" ones joined.
        FirebaseMessaging.getInstance().subscribeToTopic("tz_dark_books_new-${offset + 1}H")
        app.topicPreferences.edit().putInt("n.TZ", offset + 1).apply()
        start()

        val topics = FirebaseMessaging.getInstance().subscribedTopics
        assertTrue(topics.containsAll(listOf("darkBooksNew", "darkAudioBooksNew", "tz_dark_books_new-${offset}H", "tz_dark_audio_books_new-${offset}H")))
        assertFalse("tz_dark_books_new-${offset + 1}H" in topics)
        // n.TZ now holds the current offset, so the next start leaves nothing.
        assertEquals(offset, app.topicPreferences.getInt("n.TZ", -100))
        // Starting also creates the notification channel under this id.
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel("com.free.ebooks.app.fcm")
        assertEquals("Book of the week", channel.name)
    }
}
