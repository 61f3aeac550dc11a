/*
 * Exercises the feedback form dialog and the rating pager under Robolectric. Posts go to
 * CatalogueServer, or to a MockWebServer that answers 500. FeedbackSender.formUrl is shared state:
 * start points it at the server, stop restores the default, and tests with their own failing
 * server repoint it. The checks cover the posted fields, refusal of a blank issue, failure toasts,
 * re-enabling of send, the rated flag and page changes in the pager.
 */
package app.feedback

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import catalogue.CatalogueServer
import catalogue.await
import com.ebooksstudio.free.books.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FeedbackDialogTest {

    private val server = CatalogueServer()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Before
    fun start() {
        server.start()
        // formUrl is set after start so the server's url is known. Every send in this class
        // reaches it unless a test repoints it.
        FeedbackSender.formUrl = server.url
    }

    @After
    fun stop() {
        server.stop()
        // Restoring the default keeps later test classes from posting to a stopped server.
        FeedbackSender.formUrl = FeedbackSender.DEFAULT_FORM_URL
    }

    private fun <T : DialogFragment> show(dialog: T): T {
        dialog.show(activity.supportFragmentManager, "FEEDBACK")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    /** Idles the main looper until the dialog is gone (the form's answer came). */
    private fun awaitDismissal(dialog: DialogFragment) = await { dialog.takeUnless { it.isAdded } }

    /**
     * Form field names in the order the assertions use them: the first holds the email, the second
     * the value 1.0, and the fifth the issue text.
     */
    private val fields = listOf("entry.2138590574", "entry.1921676934", "entry.377209214", "entry.1277389401", "entry.214421149")

    @Test
    fun theMenusFormPostsItsFieldsAndClosesWithThanks() {
        val dialog = show(FeedbackDialog())
        dialog.binding.feedbackSendEmailText.setText("reader@example.org")
        dialog.binding.feedbackSendIssueText.setText("The cover is missing")
        dialog.binding.feedbackButtonSend.performClick()
        // Send turns itself off while the post is under way.
        assertFalse(dialog.binding.feedbackButtonSend.isEnabled)
        awaitDismissal(dialog)

        val form = server.formResponses.single()
        // formResponses holds one map of field name to value per post, and exactly one post is
        // expected.
        assertEquals(listOf("reader@example.org", "1.0"), fields.take(2).map { form[it] })
        assertEquals("The cover is missing", form[fields[4]])
        assertEquals("Your feedback was sent, thanks", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aBlankIssueIsRefusedAndNothingIsSent() {
        val dialog = show(FeedbackDialog())
        dialog.binding.feedbackSendIssueText.setText("   ")
        dialog.binding.feedbackButtonSend.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // An issue of only spaces counts as blank: the field shows an error, send stays on, the
        // dialog stays open and nothing is posted.
        assertEquals("No issue description", dialog.binding.feedbackSendIssueText.error)
        assertTrue(dialog.binding.feedbackButtonSend.isEnabled)
        assertTrue(dialog.isAdded)
        assertTrue(server.formResponses.isEmpty())
    }

    @Test
    fun theFailedPostReportsTheErrorAndLetsTheUserRetry() {
        server.stop()
        val dialog = show(FeedbackDialog())
        dialog.binding.feedbackSendIssueText.setText("Crash")
        dialog.binding.feedbackButtonSend.performClick()
        // The wait ends once send is enabled again, which follows the failure's report.
        await { dialog.binding.feedbackButtonSend.isEnabled.takeIf { it } }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "))
        assertEquals(View.GONE, dialog.binding.feedbackButtonProgressGroup.visibility)
    }

    /** A form service that answers 500, after this long. */
    private fun failingForm(answerAfterMillis: Long = 0) = MockWebServer().apply {
        // A header delay holds back the whole answer, leaving time to act before it arrives.
        enqueue(MockResponse().setResponseCode(500).setHeadersDelay(answerAfterMillis, TimeUnit.MILLISECONDS))
        start()
        // Points the sender at this server's root; stop restores the default afterwards.
        FeedbackSender.formUrl = url("/").toString()
    }

    @Test
    fun anErrorStatusFromTheFormIsReportedAsAnError() {
        val form = failingForm()
        try {
            val dialog = show(FeedbackDialog())
            dialog.binding.feedbackSendIssueText.setText("Crash")
            dialog.binding.feedbackButtonSend.performClick()
            // The toast carries the 500 answer's reason phrase after the Error prefix, and the
            // dialog stays open for another try.
            assertEquals("Error : Server Error", await { ShadowToast.getTextOfLatestToast() })
            assertTrue(dialog.isAdded)
        } finally {
            form.shutdown()
        }
    }

    /**
     * Clicks, then idles, so pager page changes and dismissals have happened before the next step.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun theRatePagerOpensTheStoreForALikeAndStoresThatTheAppWasRated() {
        val pager = show(FeedbackDialogFragment())
        pager.requireView().click(R.id.feedbackButtonLike)
        pager.requireView().click(R.id.feedbackLoveButtonLike)

        assertTrue(activity.getSharedPreferences("EBOOK_APP_PREFS", 0).getBoolean("APP_GP_RATED", false))
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store opens through a view intent on the app's store page, found by its package
        // name.
        assertEquals(Uri.parse("market://details?id=com.ebooksstudio.free.books"), store.data)
        assertFalse(pager.isAdded)
    }

    @Test
    fun theRatePagersOpinionPageSendsTheForm() {
        val pager = show(FeedbackDialogFragment())
        pager.requireView().click(R.id.feedbackButtonDisappointed)
        pager.requireView().click(R.id.feedbackDisappointedButtonOpinion)
        pager.requireView().findViewById<TextView>(R.id.feedbackSendIssueText).text = "Too few books"
        pager.requireView().click(R.id.feedbackButtonSend)
        awaitDismissal(pager)

        assertEquals("Too few books", server.formResponses.single()[fields[4]])
    }

    @Test
    fun leavingTheRatePagerBeforeTheFormAnswersShowsNoToast() {
        val form = failingForm(answerAfterMillis = 1000)
        try {
            val pager = show(FeedbackDialogFragment())
            val view = pager.requireView()
            view.click(R.id.feedbackButtonDisappointed)
            view.click(R.id.feedbackDisappointedButtonOpinion)
            view.findViewById<TextView>(R.id.feedbackSendIssueText).text = "Too few books"
            // Send is clicked without idling, so the post is still pending when the close button
            // dismisses the pager.
            view.findViewById<View>(R.id.feedbackButtonSend).performClick()
            view.click(R.id.feedbackCloseButton)

            // view is kept from before the close. Once send is enabled again, the delayed 500 has
            // been handled, and no toast may have appeared.
            await { view.findViewById<View>(R.id.feedbackButtonSend).isEnabled.takeIf { it } }
            assertNull(ShadowToast.getTextOfLatestToast())
        } finally {
            form.shutdown()
        }
    }

    @Test
    fun disappointedAfterGoingBackFromLikeReplacesTheLovePage() {
        val pager = show(FeedbackDialogFragment())
        pager.requireView().click(R.id.feedbackButtonLike)
        val pages = pager.requireView().findViewById<ViewPager>(R.id.viewPager)
        // the pager takes no swipes; a keyboard's left arrow goes back
        pages.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals(0, pages.currentItem)
        pager.requireView().click(R.id.feedbackButtonDisappointed)
        // After going back, choosing disappointed leaves the pager on page 1 of only two pages.
        assertEquals(listOf(1, 2), listOf(pages.currentItem, pages.adapter!!.count))
        assertNotNull(pages.findViewById<View>(R.id.feedbackDisappointedButtonOpinion))
        // The love page's like button is gone, so the opinion page took its place instead of being
        // added after it.
        assertNull(pages.findViewById<View>(R.id.feedbackLoveButtonLike))
    }
}
