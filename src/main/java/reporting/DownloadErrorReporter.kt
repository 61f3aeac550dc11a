/*
 * Logs a failed download and marks the matching Download record in the repository's Realm.
 */
package reporting

import android.content.Context
import android.util.Log
import app.model.Download
import app.repository.BookRepository

/**
 * Records a part's failed download: its record gets the error status (3) and the reason the
 * download manager gave, which the screen shows when it offers the retry. The record is found
 * through the repository, so the receiver's context is not needed.
 */
class DownloadErrorReporter(@Suppress("UNUSED_PARAMETER") context: Context) {

    fun report(downloadId: Long, reason: String) {
        Log.e("DownloadErrorReporter", "download $downloadId failed: $reason")
        val realm = BookRepository.realm
        // An id with no record is logged but changes nothing; if several records match, only the
        // first found is updated.
        val part = realm.where(Download::class.java).equalTo("downloadId", downloadId).findFirst() ?: return
        // Realm objects may only be changed inside a write transaction, so both fields are set in
        // one.
        realm.executeTransaction {
            part.status = 3
            part.errorCode = reason
        }
    }
}
