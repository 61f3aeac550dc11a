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

    /**
     * Only ACTION_DOWNLOAD_COMPLETE is handled. Once a valid id is read, listeners are notified
     * whether the download succeeded or failed.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("DatabaseHelper", "onReceive")
        val action = intent?.action
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
            val downloadId = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            Log.d("DatabaseHelper", "id $downloadId")
            // -1 is the default given to getLongExtra, so it means the intent had no download id.
            // Nothing is updated or broadcast then.
            if (downloadId == -1L) {
                return
            }

            val downloadManager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // extract downloaded file URI
            Log.d("DatabaseHelper", "isDownloadValid")
            downloadManager.getUriForDownloadedFile(downloadId)
            // extract download status
            val query2 = DownloadManager.Query().setFilterById(downloadId)
            val cursor2: Cursor = downloadManager.query(query2)

            var isValid = false
            // If DownloadManager has no row for this id, isValid stays false and the Download
            // record is left as it is.
            if (cursor2.moveToFirst()) {
                val columnIndexStatus = cursor2.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val status: Int = cursor2.getInt(columnIndexStatus)
                Log.d("DatabaseHelper", "isDownloadValid: $status")


                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    /*
                     * DOWNLOAD SUCCESS
                     */
                    isValid = true
                } else {
                    val columnReason: Int = cursor2.getColumnIndex(DownloadManager.COLUMN_REASON)
                    val reason: Int = cursor2.getInt(columnReason)
                    Log.e("DatabaseHelper", "downloadFailed: $reason")
                    // Only the reasons below are reported; any other reason is only logged. For
                    // HTTP failures DownloadManager puts the HTTP status code in COLUMN_REASON,
                    // which is what the 400..505 range catches.
                    when {

                        reason == DownloadManager.ERROR_HTTP_DATA_ERROR -> {
                            /*
                             * ERROR 1004 HTTP DATA ERROR
                             */
                            val errorReporter = DownloadErrorReporter(context!!)

                            errorReporter.report(downloadId, reason.toString() + "")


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

                            errorReporter.report(downloadId, reason.toString() + "")
                        }
                        reason == DownloadManager.ERROR_CANNOT_RESUME -> {
                            /*
                             * ERROR 1008 CANNOT RESUME
                             */
                            val errorReporter = DownloadErrorReporter(context!!)

                            errorReporter.report(downloadId, reason.toString() + "")
                        }
                        reason in 400..505 -> {
                            /*
                             * ERROR 400 .. 500
                             */
                            Log.e("DatabaseHelper", "error 400 .. 500")
                            val errorReporter = DownloadErrorReporter(context!!)

                            errorReporter.report(downloadId, reason.toString() + "")
                        }
                    }
                }
            }
            cursor2.close()


            if (isValid) {

                val query3 = DownloadManager.Query().setFilterById(downloadId)
                val cursor3: Cursor = downloadManager.query(query3)


                var filePath2: String? = null

                if (cursor3.moveToFirst()) {
                    val fileUri = cursor3.getString(cursor3.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))

                    // Rename "<name>.mp3" to "<name>n.mp3"
                    val directFile = File(Uri.parse(fileUri).path)
                    // Every ".mp3" in the whole path is replaced, not just the extension:
                    // "/x/Book.mp3" becomes "/x/Bookn.mp3". A path without ".mp3" is unchanged.
                    val newFileUri = Uri.parse(fileUri).path.toString().replace(".mp3", "n.mp3")
                    val newFile = File(newFileUri)

                    val renamed = directFile.renameTo(newFile)
                    filePath2 = (if (renamed) newFile else directFile).absolutePath.toString()
                }
                cursor3.close()

                //Update the mp3 local path to database
                val realm = BookRepository.realm
                // The record is matched by downloadId. If none matches, result is null and the
                // transaction changes nothing.
                val selectedBook = realm.where(Download::class.java)
                selectedBook.equalTo("downloadId", downloadId)
                val result = selectedBook.findFirst()

                realm.executeTransaction {
                    // Status 1 is only set on success. localPath stays null if the second query
                    // found no row.
                    result?.status = 1
                    result?.localPath = filePath2
                }

            }

            /*
             * now we notify listeners that the download has finished
             */
            val mLocalBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context!!.applicationContext)
            // Listeners match the action "download.complete" and read the id from
            // "download.complete.id". This is sent after the synchronous Realm transaction, so the
            // record is already updated.
            val intentDownloadComplete = Intent("download.complete").putExtra("download.complete.id", downloadId)
            mLocalBroadcastManager.sendBroadcast(intentDownloadComplete)
        }
    }

}
