/*
 * Handles the result of sending feedback on the dialog. Success shows a thank-you toast and closes
 * the dialog; failure shows the message and lets the user send again.
 */
package app.feedback

import android.widget.Toast
import androidx.core.view.isVisible

class FeedbackDialogCallback(
    val dialog: FeedbackDialog
) : FeedbackSender.FeedbackCallback {

    override fun onSuccess() {
        // Throws if the dialog is no longer attached to a context.
        Toast.makeText(dialog.context!!, "Your feedback was sent, thanks", Toast.LENGTH_LONG).show()
        dialog.binding.feedbackButtonProgressGroup.isVisible = false
        dialog.dismiss()
    }

    override fun onError(errorMessage: String?) {
        dialog.binding.feedbackButtonProgressGroup.isVisible = false
        // A null message shows as "Error : null".
        Toast.makeText(dialog.context!!, "Error : $errorMessage", Toast.LENGTH_LONG).show()
        // Sending is re-enabled only on error so the user can retry. On success the dialog is
        // dismissed instead.
        dialog.binding.feedbackButtonSend.isEnabled = true
    }
}
