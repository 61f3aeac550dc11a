/*
 * Turns the launching intent into a shown audiobook and loads its parts through
 * AudioBookRepository when BookRepository has no book with its id. The book is then stored with
 * Realm. Downloads are started, retried or queued from here, and the screen observes the LiveData
 * fields. The permission result comes back through onPermissionsGranted, which downloads the parts
 * queued while writing was not allowed.
 */
package app.audiobooks.viewmodel

import android.Manifest
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.audiobooks.search.AudioBookRepository
import app.model.Book
import app.model.Download
import app.repository.BookRepository
import extensions.uri
import java.io.File

/**
 * The audiobook screen's state. The audiobook comes from the launching intent; once its parts are
 * loaded from the catalogue it is kept in the repository, and the screen shows the repository's own
 * object, whose parts the downloads update. Parts download through the system's DownloadManager into
 * the external files dir, AudioBooks/<bookId>.
 */
class AudiobookViewModel(application: Application) : AndroidViewModel(application),
    AudioBookRepository.PartsListener {

    val context: Context
        get() = getApplication()

    @JvmField
    val book = MutableLiveData<Book>()

    /** The audiobook the menu acts on: the one shown. */
    val selectedBook: MutableLiveData<Book>
        get() = book

    @JvmField
    val parts = MutableLiveData<List<Download>>()

    /** A failed part whose retry the screen offers. */
    val downloadFailed = MutableLiveData<Download>()

    /** Set once the audiobook's files and record are removed; the screen then stops playback and closes. */
    val deleteState = MutableLiveData<Any?>()

    val stopPlayback: LiveData<Any?>
        get() = deleteState

    /** The description. */
    val text = MutableLiveData<String>()

    /** True while the parts load. */
    val progress = MutableLiveData<Boolean>()

    /** A permission the screen must ask for (request code 154) before the parts in waiting can download. */
    val permissionRequest = MutableLiveData<String>()

    /**
     * Parts held back until writing is allowed; onPermissionsGranted drains them.
     */
    private val waiting = ArrayList<Download>()

    /**
     * Built without LoadCallbacks, since only loadParts is used and it reports to this view model.
     * Its answers arrive on the main thread, which the LiveData writes in onPartsLoaded and
     * onError need.
     */
    private val catalogue = AudioBookRepository(application, null)

    private val downloadManager = application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /** Shows the audiobook of the intent's "audiobook.extra.key": the stored one, or it with its parts loaded. */
    fun loadFromIntent(intent: Intent) {
        // A screen made again (the device turned) keeps what this view model loaded or is loading
        if (book.value != null) return
        val audiobook = intent.getParcelableExtra<Book>("audiobook.extra.key") ?: return
        audiobook.description?.let { text.value = it }
        val stored = BookRepository.getBook(audiobook.bookId)
        if (stored != null) {
            // A stored book is shown with its stored downloads; no request is made, and progress
            // stays unset.
            show(stored)
        } else {
            // Set before the request so that onPartsLoaded finds it; this object is not yet in
            // Realm.
            book.value = audiobook
            progress.value = true
            catalogue.loadParts(audiobook, this)
        }
    }

    override fun onPartsLoaded(parts: List<Download>) {
        progress.value = false
        // With no book shown, the parts are dropped.
        val audiobook = book.value ?: return
        audiobook.downloads.addAll(parts)
        // executeTransaction runs the block before it returns, so stored is assigned before show
        // reads it.
        lateinit var stored: Book
        // copyToRealm returns the managed copy; showing it instead of the intent's object makes
        // later part writes in download() land in the database.
        BookRepository.realm.executeTransaction { stored = it.copyToRealm(audiobook) }
        show(stored)
    }

    override fun onError(error: String?) {
        progress.value = false
        // Only logged: progress ends, the book stays shown without parts, and no error reaches the
        // screen.
        Log.e("AudiobookViewModel", "parts: $error")
    }

    private fun show(audiobook: Book) {
        book.value = audiobook
        parts.value = audiobook.downloads
    }

    /** A failed part offers its retry; any other starts downloading. */
    fun downloadPart(part: Download) {
        // Status 3 marks a failed part; the screen decides on a retry, which comes back through
        // retryDownload.
        if (part.status == 3) {
            downloadFailed.value = part
        } else {
            download(listOf(part))
        }
    }

    /** Downloads every part that is neither downloaded nor downloading. */
    fun downloadAll() {
        // Status 0 is what download() sets on enqueue; parts with status 0 or 1 are skipped, and a
        // null list counts as empty.
        download(parts.value.orEmpty().filter { it.status != 0 && it.status != 1 })
    }

    /** Drops the failed download and starts it again. */
    fun retryDownload(part: Download) {
        // A null or -1 id is not removed; removing the old entry also deletes its partial file
        // before the part is enqueued again.
        part.downloadId?.let { if (it != -1L) downloadManager.remove(it) }
        download(listOf(part))
    }

    fun onPermissionsGranted() {
        // Copied before clearing because download() may add to waiting again; if writing is still
        // not allowed, the copied parts are dropped and no request is made.
        val asked = ArrayList(waiting)
        waiting.clear()
        if (canWrite()) download(asked)
    }

    /** Playback starts over: the saved part and position are cleared. */
    fun resetProgress() {
        val saved = book.value?.progress ?: return
        BookRepository.realm.executeTransaction {
            saved.location = ""
            saved.position = 0
        }
    }

    /** Before Android 10 the download manager writes to external storage only for an app that may. */
    private fun canWrite() = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    private fun download(list: List<Download>) {
        // The guards run in order (no book, then an empty list), so an empty request never asks
        // for permission.
        val audiobook = book.value ?: return
        if (list.isEmpty()) return
        if (!canWrite()) {
            // Queued parts wait for onPermissionsGranted, while permissionRequest tells the screen
            // to ask.
            waiting.addAll(list)
            permissionRequest.value = Manifest.permission.WRITE_EXTERNAL_STORAGE
            return
        }
        BookRepository.realm.executeTransaction {
            for (part in list) {
                // The path AudioBooks/<bookId>/<fileName> under the external files dir lies inside
                // the folder resolveDiskFilePath returns, so the two must change together.
                val request = DownloadManager.Request(Uri.parse(part.uri))
                    .setTitle(part.title)
                    .setDescription(audiobook.title)
                    .setDestinationInExternalFilesDir(context, null,
                        "AudioBooks" + File.separator + audiobook.bookId + File.separator + part.fileName)
                // The id is kept for retryDownload, which removes this entry before enqueuing
                // again.
                part.downloadId = downloadManager.enqueue(request)
                part.status = 0
                part.errorCode = null
            }
        }
        // Reassigning the same list notifies observers, so the screen redraws the new statuses.
        parts.value = audiobook.downloads
    }
}
