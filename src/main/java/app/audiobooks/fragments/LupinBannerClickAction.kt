/*
 * Forwards a click on the home fragment's banner, as a (View) -> Unit function, to the fragment
 * listener's onLupinBannerClick.
 */
package app.audiobooks.fragments

import android.view.View

internal class LupinBannerClickAction(private val fragment: HomeFragment) : Function1<View, Unit> {
    override fun invoke(v: View) {
        // The listener is optional; with none attached the click does nothing.
        fragment.listener?.onLupinBannerClick()
    }
}
