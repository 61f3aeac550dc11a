/*
 * Shows a multi-step rating dialog as a ViewPager whose pages are added as the user answers. The
 * first page offers a like or a disappointed choice. Each choice replaces any second page and
 * jumps to it, and the disappointed path can add a third page holding an email and issue form. The
 * pages list is the same ArrayList that FeedbackPagerAdapter reads, so every change is followed by
 * notifyDataSetChanged before currentItem moves. Taps log Firebase Analytics events, some set the
 * APP_GP_RATED preference, and the form goes to FeedbackSender with a FeedbackSendResultHandler
 * that either closes the dialog or lets the user try again.
 */
package app.feedback

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PagerLayoutBinding
import device.DeviceInfo
import app.settings.preferences
import app.util.setClickAction
import com.ebooksstudio.free.books.R
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.ArrayList
import androidx.fragment.app.DialogFragment

class FeedbackDialogFragment : DialogFragment() {
    private lateinit var binding: PagerLayoutBinding
    /**
     * Shared with the adapter by reference, so its order and size define the pages shown; index 0
     * is always the first page.
     */
    private val pages = ArrayList<View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PagerLayoutBinding.inflate(inflater, container, false)
        inflater.inflate(R.layout.f_feedback, container, false)
        // A transparent window background means only the layout's own drawing is visible around
        // the pager.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return binding.rootView
    }

    override fun onStart() {
        super.onStart()
        // By onStart the dialog and its window exist, so the window can be stretched to fill the
        // screen in both directions and centered.
        val window = dialog!!.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The four pages are inflated without a parent; the adapter attaches each one only when it
        // becomes a page.
        val viewFirst = LayoutInflater.from(context).inflate(R.layout.f_feedback_first, null)
        val viewLove = LayoutInflater.from(context).inflate(R.layout.f_feedback_love, null)
        val viewDisappointed = LayoutInflater.from(context).inflate(R.layout.f_feedback_disappointed, null)
        val viewSend = LayoutInflater.from(context).inflate(R.layout.f_feedback_send, null)

        binding.feedbackCloseButton.setClickAction() {
            dismiss()
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
            mFirebaseAnalytics.logEvent("rate_dialog_close", null)
        }

        // At first the adapter holds only this page, so its count is 1 and no swipe is possible.
        pages.add(viewFirst)
        val adapter = FeedbackPagerAdapter(pages)
        binding.viewPager.adapter = adapter

        viewFirst.findViewById<View>(R.id.feedbackButtonLike).setClickAction() {
            // Trims back to the first page so that switching between like and disappointed leaves
            // exactly two pages. Removed views get POSITION_NONE from the adapter and are taken
            // down.
            while (pages.size > 1) pages.removeAt(1)
            pages.add(viewLove)
            adapter.notifyDataSetChanged()
            binding.viewPager.currentItem = 1
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
            mFirebaseAnalytics.logEvent("rate_dialog_love", null)
        }

        viewFirst.findViewById<View>(R.id.feedbackButtonDisappointed).setClickAction(){
            while (pages.size > 1) pages.removeAt(1)
            pages.add(viewDisappointed)
            adapter.notifyDataSetChanged()
            binding.viewPager.currentItem = 1
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
            mFirebaseAnalytics.logEvent("rate_dialog_disappointed", null)
        }

        viewLove.findViewById<View>(R.id.feedbackLoveButtonLike).setClickAction(){
            dismiss()
            // Marks the app as rated before leaving for the store.
            val prefs = context!!.preferences
            prefs.edit().putBoolean("APP_GP_RATED", true).apply()

            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
            mFirebaseAnalytics.logEvent("rate_dialog_like_gp", null)

            val packageName = context?.packageName
            // Tries the store app's market scheme first. If no activity handles it, the same
            // details page is opened over https.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (anfe: ActivityNotFoundException) {
                // No store app available, open the store page in a browser
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }}

        viewLove.findViewById<View>(R.id.feedbackButtonNotNow).setClickAction(){
            dismiss()
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
            mFirebaseAnalytics.logEvent("rate_dialog_like_nn", null)
        }

        viewDisappointed.findViewById<View>(R.id.feedbackDisappointedButtonOpinion).setClickAction(){
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
            mFirebaseAnalytics.logEvent("rate_dialog_disappointed_opinion", null)
            // This path also sets APP_GP_RATED, the same as the store path.
            val prefs = context!!.preferences
            prefs.edit().putBoolean("APP_GP_RATED", true).apply()

            // Expects the disappointed page at index 1, so the appended send page lands at index
            // 2, which is the item shown next.
            pages.add(viewSend)
            adapter.notifyDataSetChanged()
            binding.viewPager.currentItem = 2
        }

        viewDisappointed.findViewById<View>(R.id.feedbackButtonNotNow).setClickAction(){
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
            mFirebaseAnalytics.logEvent("rate_dialog_disappointed_nn", null)
            dismiss()
        }

        viewSend.findViewById<View>(R.id.feedbackButtonSend).setClickAction(){

            submitFeedbackForm(viewSend)
        }

        viewSend.findViewById<View>(R.id.feedbackButtonNotNow).setClickAction(){
            dismiss()
        }
    }

    private fun submitFeedbackForm(view: View) {
        val emailEditText = view.findViewById<TextInputEditText>(R.id.feedbackSendEmailText)
        var email = ""
        // Email is optional; an empty field sends an empty string.
        if (emailEditText.text != null && emailEditText.text!!.isNotEmpty()) {
            email = emailEditText.text.toString()
        }

        var issue = ""
        val textInputEditText = view.findViewById<TextInputEditText>(R.id.feedbackSendIssueText)
        // A blank issue marks the field with an error, and the blank check below stops the send.
        if (textInputEditText.text == null || textInputEditText.text!!.isBlank()) {
            textInputEditText.error = "No issue description"
        } else {
            issue = textInputEditText.text.toString()
        }

        if (issue.isBlank()) {
            return
        }

        // The progress group is shown and Send is disabled so that no second request starts while
        // one is pending. FeedbackSendResultHandler.onError reverses both.
        view.findViewById<View>(R.id.feedbackButtonProgressGroup).visibility = View.VISIBLE
        view.findViewById<View>(R.id.feedbackButtonSend).isEnabled = false

        // The handler keeps this fragment and the send page so that it can update them when the
        // answer arrives on the main thread.
        val feedbackSender = FeedbackSender( context!!, FeedbackSendResultHandler(this,view))
        feedbackSender.sendFeedback(email, DeviceInfo.appVersion(this.context!!), DeviceInfo.deviceModel(this.context!!), Build.VERSION.SDK_INT.toString(), issue)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
