/*
 * Full-screen dialog that collects an optional email and a required issue description and sends
 * them, with app version, device model and SDK level, through FeedbackSender. onCreateView
 * inflates the layout and keeps the binding, onStart stretches the window, and onViewCreated wires
 * the buttons.
 */
package app.feedback

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ebooksstudio.free.books.R
import app.binding.FeedbackBinding
import app.util.setClickAction
import androidx.fragment.app.DialogFragment
import device.DeviceInfo

class FeedbackDialog : DialogFragment() {

    lateinit var binding: FeedbackBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            FeedbackBinding.bind(inflater.inflate(R.layout.f_feedback_send, container, false))
        // The binding is kept in the property so FeedbackDialogCallback can reach the progress
        // group and send button.
        this.binding = binding

        // A transparent window lets the layout's own background show, and adjust-pan keeps the
        // focused field visible above the keyboard.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog window is showing, so it fills the screen instead of
        // keeping its default size.
        dialog!!.window!!.setLayout(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rootFeedbackSend.setBackgroundColor(
            ContextCompat.getColor(
                context!!,
                R.color.dark_background
            )
        )

        binding.feedbackButtonSend.setClickAction {
            // The email may be empty, and a null field becomes an empty string.
            val email = binding.feedbackSendEmailText.text.let {
                if (it != null && it.isNotEmpty()) it.toString() else ""
            }
            val issueDescription = binding.feedbackSendIssueText.text.let {
                if (it != null && !it.isBlank()) it.toString() else {
                    binding.feedbackSendIssueText.error = "No issue description"
                    ""
                }
            }
            // A blank description marks the field with an error and stops here, so nothing is sent
            // and the button stays enabled.
            if (issueDescription.isBlank())
                return@setClickAction
            // The button is disabled before sending so that repeated taps cannot start a second
            // send.
            binding.feedbackButtonProgressGroup.isVisible = true
            binding.feedbackButtonSend.isEnabled = false
            val callback = FeedbackDialogCallback(this)
            FeedbackSender(context!!, callback).sendFeedback(
                email,
                DeviceInfo.appVersion(context!!),
                DeviceInfo.deviceModel(context!!),
                Build.VERSION.SDK_INT.toString(),
                issueDescription
            )
        }

        binding.feedbackButtonNotNow.setClickAction {
            dismiss()
        }
    }
}
