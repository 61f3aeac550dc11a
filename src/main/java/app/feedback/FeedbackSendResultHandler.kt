/*
 * Receives the outcome of a feedback submission for FeedbackDialogFragment and updates the send
 * page's progress group and Send button, with a toast for either result.
 */
package app.feedback

import android.view.View
import android.widget.Toast
import com.ebooksstudio.free.books.R
import com.google.android.material.chip.Chip

class FeedbackSendResultHandler(private val feedbackFragment: FeedbackDialogFragment, private val view: View) :
    FeedbackSender.FeedbackCallback {

    override fun onSuccess() {
        showToast("Your feedback was sent, thanks")
        view.findViewById<View>(R.id.feedbackButtonProgressGroup).visibility = View.VISIBLE
        feedbackFragment.dismiss()
    }

    override fun onError(message: String?) {
        // On failure the progress group is hidden and Send is enabled again, so the user can retry
        // with the same text.
        view.findViewById<View>(R.id.feedbackButtonProgressGroup).visibility = View.GONE
        showToast("Error : $message")
        view.findViewById<Chip>(R.id.feedbackButtonSend).isEnabled = true
    }

    private fun showToast(message: String){
        // Once the fragment has left its context, no toast is shown.
        feedbackFragment.context?.let { Toast.makeText(it,message,Toast.LENGTH_LONG).show() }
    }
}
