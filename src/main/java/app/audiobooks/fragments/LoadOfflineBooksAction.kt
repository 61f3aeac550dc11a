/*
 * Loads the book list from a bundled XML asset rather than the network, then requests featured
 * books and hides the offline group.
 */
package app.audiobooks.fragments

import android.view.View

internal class LoadOfflineBooksAction(private val fragment: HomeFragment) : Function1<View, Unit> {
    override fun invoke(v: View) {
        with (fragment) {
            retrofitOpds.parseBooks(resources.assets.open("top_books_xml.xml").reader().use { it.readText() }, fragment)
            retrofitOpds.loadFeatured(fragment)
            offlineBinding.group.visibility = View.GONE
        }
    }
}
