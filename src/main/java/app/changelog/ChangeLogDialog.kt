/*
 * Shows the changelog text with one button and, on dismissal, records which changelog version was
 * seen. The button has no listener of its own: pressing it dismisses the dialog, which reaches
 * onDismiss the same way a back press or an outside tap does.
 */
package app.changelog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.settings.ApiPrefs
import com.ebooksstudio.free.books.R

/**
 * What changed in this version. Once it is dismissed, CHANGELOG_VER holds this version, so the home
 * screen does not show it again.
 */
class ChangeLogDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.changelog_title)
            .setMessage(R.string.changelog_text)
            .setPositiveButton(R.string.changelog_ok, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // apply writes the preference in the background, so dismissal doesn't wait on storage.
        ApiPrefs.getPreferences(requireContext()).edit().putInt("CHANGELOG_VER", VERSION).apply()
    }

    companion object {
        /** The version this changelog tells of. */
        const val VERSION = 88
    }
}
