/*
 * Shows a full-screen warning dialog that closes together with its host activity. The dialog
 * window gets a transparent background when the view is built and is stretched to fill the screen
 * once the dialog starts. A tap on the layout's root or on its button dismisses the dialog and
 * finishes the activity, so the user cannot stay on the current screen.
 */
package com.gallelio.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.util.setClickAction
import com.gallelio.R

class FileCoruptedWarningDialog: DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.file_corupted_warning, container, false)

        // The window's default background is replaced with a transparent one, so only the inflated
        // layout's own views are drawn.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // Sizing is done after super.onStart, and the double !! means this fragment must always be
        // shown as a dialog.
        val window = dialog!!.window!!;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both the root and the button lead to the same exit, so a tap anywhere on the layout
        // counts as acknowledging the warning.
        view.findViewById<View>(R.id.dialogOfflineRoot)!!.setClickAction {
            dismiss()
            activity?.finish()
        }

        view.findViewById<View>(R.id.dialogOfflineButton)!!.setClickAction {
            dismiss()
            activity?.finish()
        }
    }
}
