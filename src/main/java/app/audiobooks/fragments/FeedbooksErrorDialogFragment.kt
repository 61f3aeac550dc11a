/*
 * Shows dialog_feedbooks_error as a centered full-screen dialog that closes when either its root
 * view or its button is tapped. onCreateView makes the window background transparent so only the
 * inflated layout draws, and onStart then stretches the window to match its parent in both
 * directions. The null checks let onCreateView run when there is no dialog, while onStart's !!
 * requires one to exist.
 */
package app.audiobooks.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.util.setClickAction
import com.ebooksstudio.free.books.R

class FeedbooksErrorDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.dialog_feedbooks_error,
            container, false
        )
        if (dialog != null) {
            if (dialog!!.window != null) {
                dialog!!.window!!
                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        with(dialog!!.window!!) {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the background root and the button dismiss, so a tap anywhere on the layout closes
        // it.
        view.findViewById<View>(R.id.dialogOfflineRoot).setClickAction {
            dismiss()
        }
        view.findViewById<View>(R.id.dialogOfflineButton).setClickAction {
            dismiss()
        }
    }
}
