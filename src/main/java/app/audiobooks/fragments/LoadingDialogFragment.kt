/*
 * Shows the dialog_dynamic_loading layout as a full-screen, centered dialog whose window
 * background is transparent, so only the layout's own views are visible over the screen behind.
 * onCreateView sets the background only when a dialog and window exist, whereas onStart
 * dereferences both with !!. No click handlers are set, so closing it is up to the code that shows
 * it or to the dialog's default cancel behavior.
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
import com.ebooksstudio.free.books.R

class LoadingDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.dialog_dynamic_loading,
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
}
