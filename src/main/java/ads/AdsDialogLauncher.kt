package ads

import ac.e_2
import androidx.fragment.app.g_2

class AdsDialogLauncher(
    val fragmentManager: g_2
) : e_2 {
    /**
     * Each call shows a new dialog under the tag "AD".
     */
    override fun a() {
        AdsDialogFragment().show(fragmentManager, "AD")
    }

    override fun onError() {

    }
}
