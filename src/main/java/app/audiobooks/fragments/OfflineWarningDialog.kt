/*
 * A full-screen dialog with a transparent window background that shows the offline warning layout
 * and closes when its root view or its button is clicked.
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

class OfflineWarningDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_offline_warning, container, false)
        // Clearing the window background leaves only the inflated layout visible, without the
        // default dialog background.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return v
    }

    override fun onStart() {
        super.onStart()

        // Sizing is done here because the dialog's window exists by onStart; the non-null
        // assertions throw if this fragment is shown without a dialog.
        dialog!!.window!!.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the root view and the button dismiss, so clicks outside the button also close the
        // warning.
        view.findViewById<View>(R.id.dialogOfflineRoot).setClickAction {
            dismiss()
        }
        view.findViewById<View>(R.id.dialogOfflineButton).setClickAction {
            dismiss()
        }
    }
}
