/*
 * Buttons of the premium offer dialog: one only dismisses it, and the other also switches the
 * offer off in the app's preferences.
 */
package app.audiobooks.fragments

import android.content.Context
import android.content.DialogInterface
import app.settings.ApiPrefs

/** "Remind me later": the card is already hidden and comes back on the next visit. */
object RemindLaterClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // A null dialog is skipped.
        dialog?.dismiss()
    }
}

/** "No": the premium card is not shown again (SHOW_PREMIUM_OFFER, read by HomeFragment). */
class OfferDeclineClickListener(private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // apply writes to disk in the background; the new value is readable in memory at once.
        ApiPrefs.getPreferences(context).edit().putBoolean("SHOW_PREMIUM_OFFER", false).apply()
        dialog?.dismiss()
    }
}
