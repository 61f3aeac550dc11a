/*
 * Holds the reading position for an open book and saves it when page JavaScript reports a CFI.
 * storeLastReadCfi builds a ReadLocator from the current chapter's spine entry and sends it as an
 * explicit broadcast to a receiver component. bookId, spine and currentChapter must all be set
 * before the script calls in.
 */
package com.gallelio.viewmodels

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.lifecycle.AndroidViewModel
import com.gallelio.model.locators.ReadLocator
import epub.Book
import epub.Location
import java.util.Date

class SavePagesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * -1 means no chapter is selected and blocks saving.
     */
    var currentChapter = -1

    var bookUrlId: String? = null

    var bookId: String? = null

    var spine: List<Book>? = null

    var lastReadLocator: ReadLocator? = null


    /**
     * WebView JavaScript calls this method on its own thread, not on the main thread.
     */
    @JavascriptInterface
    fun storeLastReadCfi(cfi: String) {
        // Local copies give one snapshot of the mutable fields and allow the smart casts below.
        val _spine = spine
        val _bookId = bookId
        val _currentChapter = currentChapter
        if(_spine != null && _bookId != null && _currentChapter != -1) {
            // currentChapter must be a valid spine index. A missing href becomes an empty string.
            val href = _spine[_currentChapter].href ?: ""
            val created = Date().time
            lastReadLocator = ReadLocator(
                _bookId,
                href,
                created,
                Location().apply {
                    this.cfi = cfi
                }
            )
            val intent = Intent("action").apply {
                // The explicit component addresses the receiver by package and class name.
                component =
                    ComponentName("com.ebooksstudio.free.books", "com.free.ebooks.app.receivers.ReadLocatorSaveReceiver")
                // The cast selects the Parcelable overload of putExtra.
                putExtra("com.gallelio.extra.READ_LOCATOR", lastReadLocator as Parcelable)
                putExtra("com.gallelio.extra.BOOK_ID_URL", bookUrlId)
            }
            getApplication<Application>().sendBroadcast(intent)
        } else {
            // Logs the three checks, for example "true && false && true", to show which one
            // failed.
            Log.e("SAVE_PAGES",
                "${_spine !=null} && ${_bookId != null} && ${_currentChapter != -1}"
            )
        }
    }
}
