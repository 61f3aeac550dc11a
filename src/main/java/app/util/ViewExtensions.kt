/*
 * Lets a Kotlin lambda act as a view's click listener through ClickWrapper.
 */
package app.util

import android.view.View
import app.listeners.ClickWrapper

fun View.setClickAction(action: (View) -> Unit) {
    // Each call installs a new ClickWrapper, replacing the view's previous click listener.
    setOnClickListener(ClickWrapper(action))
}
