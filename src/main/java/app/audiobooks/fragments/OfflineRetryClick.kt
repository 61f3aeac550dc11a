/*
 * Retry action for the offline banner of AudioBooksFragment: it asks that fragment's repository to
 * load the popular list again and hides the banner group.
 */
package app.audiobooks.fragments

import android.view.View
import com.free.ebooks.app.fragments.AudioBooksFragment

class OfflineRetryClick(private val fragment: AudioBooksFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.retrofitAudioBooks.loadPopular()
        fragment.offlineBindings.group.visibility = View.GONE
    }
}
