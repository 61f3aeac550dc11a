/*
 * Displays dialog_dynamic_open_loading in a dialog window made transparent in onCreateView and
 * resized in onStart to fill its parent, with the content centered. As in the other loading
 * dialog, onStart assumes the dialog and its window are non-null, and no handlers are attached, so
 * dismissal rests with the caller or the default cancel behavior.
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

class OpenLoadingDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.dialog_dynamic_open_loading,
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
