/*
 * Set on the player's BottomSheetDialog. When the dialog shows, it stretches the sheet's container
 * to its parent's height and opens the sheet fully expanded.
 */
package app.mediaplayer

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Opens the player sheet over the whole screen, fully expanded, with no collapsed step. */
class DialogShowListener(private val sheet: MediaPlayerSheet, private val dialog: BottomSheetDialog) :
    DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface) {
        (sheet.view?.parent as? View)?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Dragging down from expanded then hides the sheet instead of stopping at a peek height.
        dialog.behavior.skipCollapsed = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
