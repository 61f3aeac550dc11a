/*
 * Receives the result of fetching a single book from the OPDS client. On error it logs and closes
 * the activity. On success it stores the book, runs the activity's load, bind and download-check
 * steps in order, and then dismisses the loading dialog found under loadingDialogTag.
 */
package app.ads

import android.util.Log

import com.free.ebooks.app.activities.BookActivity

import app.catalog.OpdsClient
import app.model.SearchBook as Book
import app.audiobooks.fragments.OpenLoadingDialogFragment

class BookLoadCallback(private val activity: BookActivity) :
    OpdsClient.SingleBookListener {
    override fun onError(error: String) {
        Log.d("BookActivity", "onBookNotFound: $error")
        activity.finish()
    }

    override fun onBookLoaded(book: Book) {
        activity.book = book
        activity.loadBookFromRealm()
        activity.loadAudioBooks(true)
        activity.loadOpdsBooks()
        activity.bindBookDetails()
        activity.checkDownloadStatus()
        val fragment =
            activity.supportFragmentManager.findFragmentByTag(activity.loadingDialogTag)
        val dialog = fragment as? OpenLoadingDialogFragment
        dialog?.dismiss()
    }
}
