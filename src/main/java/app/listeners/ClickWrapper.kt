/*
 * Adapts a Kotlin function to View.OnClickListener, calling it with the clicked view on each
 * click.
 */
package app.listeners

import android.view.View

/**
 * A click listener that hands each clicked view to the given action.
 */
class ClickWrapper(private val action: (View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        action(view)
    }
}
