package app.ads

import android.net.Uri

import com.free.ebooks.app.activities.BookActivity
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

import app.catalog.BookCallback
import app.audiobooks.fragments.OpenLoadingDialogFragment

class BookDynamicLinkHandler(private val activity: BookActivity) :
    Function1<PendingDynamicLinkData?, Unit> {
    override fun invoke(linkData: PendingDynamicLinkData?) {
        // Null link data means there is nothing to open, so the activity finishes.
        if (linkData != null) {
            // Shown under loadingDialogTag so BookLoadCallback can find and dismiss it.
            OpenLoadingDialogFragment().show(
                activity.supportFragmentManager,
                activity.loadingDialogTag
            )
            val uri: Uri? = linkData.link
            // The book id comes from the "book" query parameter. If it is missing or blank, no
            // request is sent and the activity finishes.
            val book = uri!!.getQueryParameter("book")
            if (book != null && !book.isBlank()) {
                BookActivity.retrofitOpds.service.getBook(book).enqueue(
                    BookCallback(BookLoadCallback(activity))
                )
            } else {
                activity.finish()
            }
        } else {
            activity.finish()
        }
    }
}
