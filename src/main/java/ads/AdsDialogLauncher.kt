/*
 * Picasso load callback that shows AdsDialogFragment tagged AD on success and ignores errors.
 */
package ads

import androidx.fragment.app.FragmentManager
import com.squareup.picasso.Callback

class AdsDialogLauncher(
    val fragmentManager: FragmentManager
) : Callback {
    override fun onSuccess() {
        AdsDialogFragment().show(fragmentManager, "AD")
    }

    override fun onError(e: Exception) {

    }
}
