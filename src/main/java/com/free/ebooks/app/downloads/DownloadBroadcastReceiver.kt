/*
 * Handles the system's download-complete broadcast: it reads the finished download's status row
 * from DownloadManager, reports some failure reasons through DownloadErrorReporter, and on success
 * renames the saved .mp3 file and writes its path and status 1 onto the matching Download row in
 * the repository's realm. Whatever the outcome, once a usable id is present it ends by sending a
 * local "download.complete" broadcast carrying that id, so in-app listeners hear of failures as
 * well as successes.
 */
package com.free.ebooks.app.downloads

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.repository.BookRepository
import app.model.Download
import reporting.DownloadErrorReporter
import java.io.File

/**
 * Receiver that gets initiated when Download completed using Downloader Manager
 */
class DownloadBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("DatabaseHelper", "onReceive")
        val action = intent?.action
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
            // The !! holds here because a matching action implies the intent is non-null; -1 is
            // the fallback when the id extra is absent, and such broadcasts are dropped below
            // without notifying listeners.
            val downloadId = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            Log.d("DatabaseHelper", "id $downloadId")
            if (downloadId == -1L) {
                return
            }

            val downloadManager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // extract downloaded file URI
            Log.d("DatabaseHelper", "isDownloadValid")
            downloadManager.getUriForDownloadedFile(downloadId)
            // extract download status
            val statusQuery = DownloadManager.Query().setFilterById(downloadId)
            val statusCursor: Cursor = downloadManager.query(statusQuery)

            // Stays false when the query returns no row or the status is anything but successful,
            // which skips the renaming and database update while the completion broadcast is still
            // sent.
            var isValid = false
            if (statusCursor.moveToFirst()) {
                val columnIndexStatus = statusCursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val status: Int = statusCursor.getInt(columnIndexStatus)
                Log.d("DatabaseHelper", "isDownloadValid: $status")


                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    /*
                     * DOWNLOAD SUCCESS
                     */
                    isValid = true
                } else {
                    val columnReason: Int = statusCursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                    val reason: Int = statusCursor.getInt(columnReason)
                    Log.e("DatabaseHelper", "downloadFailed: $reason")
                    // Only HTTP data errors, unknown errors, cannot-resume and codes 400 to 505
                    // are reported; insufficient space and every other reason are only logged
                    // above.
                    when {

                        reason == DownloadManager.ERROR_HTTP_DATA_ERROR -> {
                            /*
                             * ERROR 1004 HTTP DATA ERROR
                             */
                            val errorReporter = DownloadErrorReporter(context!!)

                            errorReporter.report(downloadId, reason.toString())


                        }

                        reason == DownloadManager.ERROR_INSUFFICIENT_SPACE -> {
                            /*
                             * ERROR 1006 INSUFFICIENT SPACE, not reported
                             */
                        }
                        reason == DownloadManager.ERROR_UNKNOWN -> {
                            /*
                             * ERROR 1000 UNKNOWN
                             */
                            val errorReporter = DownloadErrorReporter(context!!)

                            errorReporter.report(downloadId, reason.toString())
                        }
                        reason == DownloadManager.ERROR_CANNOT_RESUME -> {
                            /*
                             * ERROR 1008 CANNOT RESUME
                             */
                            val errorReporter = DownloadErrorReporter(context!!)

                            errorReporter.report(downloadId, reason.toString())
                        }
                        // The range is inclusive, so an HTTP status of 404 or 505 is reported with
                        // its number as the reason text.
                        reason in 400..505 -> {
                            /*
                             * ERROR 400 .. 500
                             */
                            Log.e("DatabaseHelper", "error 400 .. 500")
                            val errorReporter = DownloadErrorReporter(context!!)

                            errorReporter.report(downloadId, reason.toString())
                        }
                    }
                }
            }
            statusCursor.close()


            if (isValid) {

                // A second query on the same id reads the local URI column; if it returns no row,
                // filePath stays null and null is written as the local path.
                val pathQuery = DownloadManager.Query().setFilterById(downloadId)
                val pathCursor: Cursor = downloadManager.query(pathQuery)


                var filePath: String? = null

                if (pathCursor.moveToFirst()) {
                    val fileUri = pathCursor.getString(pathCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))

                    // Rename "<name>.mp3" to "<name>n.mp3"
                    val directFile = File(Uri.parse(fileUri).path)
                    // String replace swaps every occurrence, so a path such as /music/book.mp3
                    // becomes /music/bookn.mp3.
                    val newFilePath = Uri.parse(fileUri).path.toString().replace(".mp3", "n.mp3")
                    val newFile = File(newFilePath)

                    val renamed = directFile.renameTo(newFile)
                    // If renameTo fails the original file's path is stored instead, so the saved
                    // path names whichever of the two files the rename left in place.
                    filePath = (if (renamed) newFile else directFile).absolutePath
                }
                pathCursor.close()

                //Update the mp3 local path to database
                val realm = BookRepository.realm
                val downloadQuery = realm.where(Download::class.java)
                downloadQuery.equalTo("downloadId", downloadId)
                // findFirst returns null when no Download row has this id; the safe calls below
                // then leave the transaction with nothing to change.
                val result = downloadQuery.findFirst()

                realm.executeTransaction {
                    result?.status = 1
                    result?.localPath = filePath
                }

            }

            /*
             * now we notify listeners that the download has finished
             */
            val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context!!.applicationContext)
            val intentDownloadComplete = Intent("download.complete").putExtra("download.complete.id", downloadId)
            localBroadcastManager.sendBroadcast(intentDownloadComplete)
        }
    }

}
