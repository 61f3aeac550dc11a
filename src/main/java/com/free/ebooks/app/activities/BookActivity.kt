/*
 * Shows one book's detail screen. It takes a SearchBook from the launching intent, or from a
 * dynamic link when none is passed, and swaps in the stored Realm copy with the same url. It then
 * fills in title, author, blurred cover and subject chips, and searches for related audiobooks by
 * title and for similar books through the first default category that matches a subject. A shared
 * download client moves the book through the not-downloaded, downloading and downloaded states,
 * and its listener writes the download id and then the file path into Realm. The main button
 * either enqueues that download or opens the stored file in the GalleLio reader at the saved
 * position. onPause detaches the download listener and onResume checks the download again, while
 * interstitials load on resume and on notification opens unless the API preference is on.
 */
package com.free.ebooks.app.activities

import app.books.ui.AudioBooksAdapter
import app.books.ui.BookSelectedListener
import app.books.ui.BooksAdapter
import app.books.ui.OnBookClickListener
import ads.AdsHelper
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import app.audiobooks.search.AudioBookRepository
import app.core.ResultCallback
import app.download.DownloadBlock
import app.download.DownloadError
import app.download.DownloadInfo
import app.download.DownloadListener
import app.download.DownloadManager2
import app.download.DownloadRequest
import app.download.HttpDownloadManager
import callbacks.ActionHandler
import app.ads.BookDynamicLinkHandler
import app.ads.BookInterstitialCallback
import app.ads.OpenBookInterstitialCallback
import app.ads.CallbackForwarder
import app.ads.CategoryClickHandler
import app.ads.DefaultListeners
import app.ads.FileCleanupCallback
import app.catalog.OpdsClient
import com.ebooksstudio.free.books.R
import com.ebooksstudio.free.books.databinding.ActivityBookNBinding
import com.gallelio.Config
import com.gallelio.GalleLio
import com.gallelio.model.locators.ReadLocator
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.chip.Chip
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.tasks.DispatchRunnable
import app.audiobooks.fragments.BookListHost
import app.audiobooks.fragments.FeedbooksErrorDialogFragment
import app.audiobooks.fragments.OfflineWarningDialog
import io.realm.RealmObject
import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern
import app.listeners.ClickWrapper
import app.mediaplayer.BaseMediaActivity
import app.model.Book
import app.model.Category
import app.model.SearchBook
import network.hasInternet
import app.repository.BookRepository
import app.settings.ApiPrefs
import app.image.BlurUtils

/**
 * The screen is itself the callback target of the audiobook repository, the OPDS client, the
 * adapters and its own views; each of them is handed this.
 */
class BookActivity : BaseMediaActivity(), View.OnClickListener,
    AudioBookRepository.LoadCallbacks, OnBookClickListener, OpdsClient.LoadingListener,
    BookSelectedListener, BookListHost {

    /**
     * Builds the download client for the "LibGlobalFetchLib" namespace, reusing its cached
     * modules when they already exist.
     */
    private val fetchLazy: Lazy<DownloadManager2> = lazy {
        // The lazy delegate means the client is only fetched on the first read of fetchController,
        // which happens in onCreate only when the changelog cleanup runs, otherwise at the first
        // status check.
        HttpDownloadManager.getInstance("LibGlobalFetchLib")
    }
    /**
     * Read only by onBookSelected; while it is null no ad is shown there.
     */
    var interstitialAd: InterstitialAd? = null

    /** A field for the Java helpers too (DispatchRunnable). */
    @JvmField
    var book: SearchBook? = null
    /**
     * Result of the latest Realm lookup by url. When it is non-null, loadBookFromRealm makes it
     * the shown book.
     */
    var realmBook: SearchBook? = null
    /** This screen's views; ImageCallback reaches the cover view through it. */
    lateinit var binding: ActivityBookNBinding
    val loadingDialogTag = "dialog.dynamic.loading"

    /**
     * Paired with addListener in startDownload. While the screen is paused, no progress,
     * completion or error callback reaches it.
     */
    override fun onPause() {
        super.onPause()
        fetchController.removeListener(downloadListener)
    }

    /**
     * Kept in a field because Picasso holds a Target only weakly; a local Target could be
     * collected before the bitmap arrives.
     */
    private val imageCallback = ImageCallback()

    /**
     * Picasso target for the large background cover: the loaded bitmap is blurred before display,
     * and the placeholder and failure callbacks leave the view as it was.
     */
    inner class ImageCallback : Target {
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            binding.activityBookCoverImgBig.setImageBitmap(BlurUtils.blur(bitmap))
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
    }

    val fetchController: DownloadManager2
        get() = fetchLazy.value

    /**
     * The client is shared across books, so the callbacks that touch this book's state first
     * compare download.id with book.bookId. onAdded is the exception: it makes the added
     * download's id the book's bookId.
     */
    val downloadListener: DownloadListener = object : DownloadListener {
        override fun onProgress(download: DownloadInfo, etaInMilliseconds: Long, downloadedBytesPerSecond: Long) {
            val current = book
            if (current != null && download.id == current.bookId) {
                // The download's progress value is copied straight onto the progress bar.
                binding.activityBookDownloadingProgressBar.progress = download.progress
            }
        }

        // The path is saved inside a Realm write transaction. copyToRealmOrUpdate inserts the book
        // or replaces the stored row with the same primary key, so the next Realm lookup by url
        // finds the file.
        override fun onCompleted(download: DownloadInfo) {
            val current = book
            if (current != null && download.id == current.bookId) {
                Log.d(TAG, download.file)
                val diskPath = download.file
                val realm = BookRepository.realm
                realm.beginTransaction()
                current.diskFilePath = diskPath
                realm.copyToRealmOrUpdate(current)
                realm.commitTransaction()
                updateDownloadState(STATE_DOWNLOADED)
            }
        }

        override fun onError(download: DownloadInfo, error: DownloadError, throwable: Throwable?) {
            Log.d(TAG, "onError")
            // A failed download of the shown book can be started again.
            if (download.id == book?.bookId) {
                binding.activityBookDownloadButton.isEnabled = true
                binding.activityBookDownloadingGroup.visibility = View.GONE
                updateDownloadState(STATE_NOT_DOWNLOADED)
            }
        }

        override fun onQueued(download: DownloadInfo, waitingOnNetwork: Boolean) {
            Log.d(TAG, "onQueued")
        }

        override fun onDeleted(download: DownloadInfo) {
            Log.d(TAG, "onDeleted")
        }

        override fun onPaused(download: DownloadInfo) {
            Log.d(TAG, "onPaused")
        }

        override fun onCancelled(download: DownloadInfo) {
            Log.d(TAG, "onCancelled")
        }

        // Switches the bar to determinate and locks the button. It then stores the download id as
        // bookId, so later progress, completion and error events, and the getDownload lookup in
        // checkDownloadStatus, match this book.
        override fun onAdded(download: DownloadInfo) {
            Log.d(TAG, "onAdded")
            binding.activityBookDownloadingProgressBar.isIndeterminate = false
            binding.activityBookDownloadButton.isEnabled = false
            binding.activityBookDownloadButton.text = "Downloading"
            updateDownloadState(STATE_DOWNLOADING)
            val current = book
            if (current != null) {
                val id = download.id
                val realm = BookRepository.realm
                realm.beginTransaction()
                current.bookId = id
                realm.copyToRealmOrUpdate(current)
                realm.commitTransaction()
            }
        }

        override fun onStarted(download: DownloadInfo, list: List<DownloadBlock>, totalBlocks: Int) {
            Log.d(TAG, "onStarted")
        }

        override fun onRemoved(download: DownloadInfo) {
            Log.d(TAG, "onRemoved")
        }

        // Block-level updates are ignored; onProgress alone drives the bar.
        override fun onDownloadBlockUpdated(
            download: DownloadInfo,
            downloadBlock: DownloadBlock,
            totalBlocks: Int
        ) {
        }

        override fun onWaitingNetwork(download: DownloadInfo) {}
    }

    /**
     * Shows the progress group at once, before the client reports anything, then builds a per-book
     * file name in the app's private files directory and enqueues it.
     */
    fun startDownload() {
        binding.activityBookDownloadingGroup.visibility = View.VISIBLE
        val current = book
        if (current != null) {
            val url = current.url
            // title and url must be non-null here. Example: "Pride & Prejudice" loses its spaces
            // to become "Pride&Prejudice", then every character outside A-Z, a-z and 0-9 is
            // dropped, giving "PridePrejudice". The hex hash of the url follows, so books whose
            // titles differ only in spacing or punctuation still get files of their own.
            val titleFilename = current.title!!.replace(" ", "")
            val p: Pattern = Pattern.compile("[^A-Za-z0-9 ]")
            val m: Matcher = p.matcher(titleFilename)
            val fileName = m.replaceAll("")
            // Integer.toHexString prints a negative hash as eight hex digits in two's complement,
            // so a hash of -1 gives "ffffffff".
            val epubName = "$fileName-${Integer.toHexString(url.hashCode())}.epub"
            val filePath = File(filesDir, epubName).absolutePath
            val request = DownloadRequest(url!!, filePath)
            request.priority = 1
            request.networkType = 2
            // The listener is attached before enqueue so that the onAdded callback, which records
            // the id, is not missed.
            fetchController.addListener(downloadListener)
            fetchController.enqueue(request)
        }
    }

    /**
     * A book already on disk goes straight to READ NOW. Otherwise the client is asked for the
     * download stored under bookId, and ActionHandler receives the result.
     */
    fun checkDownloadStatus() {
        if (book?.isDownloaded() == true) {
            updateDownloadState(STATE_DOWNLOADED)
        } else {
            book?.let {
                fetchController.getDownload(
                    it.bookId, ActionHandler(this, it)
                )
            }
        }
    }

    /**
     * Looks up the first stored SearchBook with the same url. findFirst gives null when there is
     * none, and then the book from the intent stays in place. After a match, book is a managed
     * Realm object, which is why the listener changes its fields only between beginTransaction and
     * commitTransaction.
     */
    fun loadBookFromRealm() {
        val current = book
        if (current != null) {
            val realm = BookRepository.realm
            val storedBook = realm.where(
                SearchBook::class.java
            ).equalTo("url", current.url).findFirst()
            realmBook = storedBook
        }
        if (realmBook != null) {
            book = realmBook
        }
    }

    /**
     * Each call creates a new AudioBookRepository and stores it in the companion field that
     * showAudioBooks hands to the adapter. Nothing is requested when the book or its title is
     * null.
     */
    fun loadAudioBooks(search: Boolean) {
        binding.activityBookSimilarRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        if (book != null) {
            book!!.title?.let { title ->
                retrofitAudioBooks = AudioBookRepository(this@BookActivity, this)
                if (search) {
                    retrofitAudioBooks.search(title, this)
                } else {
                    retrofitAudioBooks.search(title, this)
                }
            }
        }
    }

    /**
     * Similar books come from the OPDS feed of one category. For example, subjects "Fiction,
     * Romance" are tried as "Fiction" and then "Romance", and the first default category with an
     * equal title has its href loaded, with the results arriving in onLoaded.
     */
    fun loadOpdsBooks() {
        if (book != null) {
            val subjects = book!!.subjects
            if (subjects != null && subjects.isNotEmpty()) {
                binding.activityBookSimilarBooksRecyclerView.layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                // First category whose title matches one of the comma-separated subject entries
                var matchingCategory: Category? = null
                // Subject entries are compared in order, trimmed, as SearchBook joins them with ", ".
                search@ for (subject in subjects.split(",")) {
                    for (category in Category.defaults.categories()) {
                        if (category.title == subject.trim()) {
                            matchingCategory = category
                            break@search
                        }
                    }
                }
                if (matchingCategory != null) {
                    // When no subject matches a category title, nothing is loaded and the
                    // similar-books group stays hidden.
                    retrofitOpds.loadCategory(matchingCategory.href, this)
                }
            }
        }
    }

    /**
     * Picasso loads the cover twice, once unchanged into the small cover view and once into
     * imageCallback for the blurred backdrop; a null or blank cover url skips both loads.
     */
    fun bindBookDetails() {
        binding.activityBookDownloadButton.setOnClickListener(this)
        binding.activityBookMoreButton.setOnClickListener(this)
        binding.activityBookDescriptionMoreButton.setOnClickListener(this)
        val coverUrl = book?.coverUrl
        if (coverUrl != null && !coverUrl.isBlank()) {
            Picasso.get()
                .load(book?.coverUrl)
                .into(binding.activityBookCoverImg, null)
            Picasso.get()
                .load(book?.coverUrl)
                .into(imageCallback)
        }
        binding.activityBookTitle.text = book?.title
        binding.activityBookAuthor.text = book?.author
        // DispatchRunnable is queued on the description view's message queue, so it runs after the
        // current UI pass rather than inside this method.
        binding.expandableTextView.post(DispatchRunnable(this, 2))
        // The whole subjects string is trimmed before the split but the pieces are not, so
        // "Fiction, Romance" gives the chips "Fiction" and " Romance", leading space included.
        val categories: List<String>? = book?.subjects?.let { it.trim().split(",") }
        if (categories != null) {
            for (category in categories) {
                val chip = Chip(this, null)
                chip.text = category
                binding.activityBookCategories.addView(chip)
                val handler = CategoryClickHandler(category, this)
                // Each chip's click goes through ClickWrapper to a CategoryClickHandler that holds
                // that chip's own category text.
                chip.setOnClickListener(ClickWrapper(handler))
            }
        }
    }

    /**
     * Updates the download button and the progress group for the given download state.
     */
    fun updateDownloadState(downloadState: Int) {
        // The three checks are independent. A value outside 1 to 3 changes nothing, and
        // STATE_NOT_DOWNLOADED only resets the label, so hiding the progress group is left to the
        // caller, as onError does.
        if (downloadState == STATE_NOT_DOWNLOADED) {
            binding.activityBookDownloadButton.text = "DOWNLOAD"
        }
        if (downloadState == STATE_DOWNLOADING) {
            binding.activityBookDownloadingGroup.visibility = View.VISIBLE
        }
        if (downloadState == STATE_DOWNLOADED) {
            binding.activityBookDownloadButton.isEnabled = true
            binding.activityBookDownloadingGroup.visibility = View.GONE
            binding.activityBookDownloadButton.text = "READ NOW"
        }
    }

    /**
     * Opens the selected book in a new screen and shows an interstitial ad
     * unless the API mode is enabled.
     *
     * @param book The book that was selected.
     */
    override fun onBookSelected(book: SearchBook) {
        // The new screen is requested before the ad call, so the ad is shown over this screen
        // while the new one opens.
        start(this, book)
        if (!ApiPrefs.getPreferences(this).getBoolean("ENABLE_API", false)) {
            val ad = interstitialAd
            if (ad != null) {
                AdsHelper.showInterstitial(
                    ad,
                    this,
                    ApiPrefs.getPreferences(this).getBoolean("ENABLE_API", false),
                    "ADS_OPEN_BOOK_ENABLED"
                )
            }
        }
    }

    override fun onBookClicked(audioBook: Book) {
        // Audiobooks open in a separate player screen, which receives the Book under
        // "audiobook.extra.key".
        val intent = Intent(this, AudiobookActivityNew::class.java)
        intent.putExtra("audiobook.extra.key", audioBook)
        startActivity(intent)
    }

    /**
     * Three views share this handler. The download button doubles as the read button once the file
     * exists on disk.
     */
    override fun onClick(v: View) {
        if (v == binding.activityBookDownloadButton) {
            if (book?.isDownloaded() == true) {
                // Any open reader state is cleared and stopped before a new book is opened. The
                // Realm reload that follows picks up the latest readLocator and diskFilePath.
                GalleLio.clear()
                GalleLio.stop()
                val galleLio = GalleLio.get()
                loadBookFromRealm()
                val readerConfig = Config()
                readerConfig.setAllowedDirection(Config.AllowedDirection.ONLY_HORIZONTAL)
                readerConfig.setNightMode(true)
                readerConfig.setDirection(Config.Direction.HORIZONTAL)
                readerConfig.setThemeColorRes(R.color.main_button_color)
                val readLocator = book?.readLocator
                // A saved position is applied only when its JSON string is non-empty and a reader
                // instance exists; otherwise the book opens at its start.
                if (!readLocator.isNullOrEmpty() && galleLio != null) {
                    galleLio.setReadLocator(
                        ReadLocator.fromJson(
                            book?.readLocator
                        )
                    )
                }
                galleLio?.setConfig(readerConfig, false)
                galleLio?.openBookWithId(book?.diskFilePath, book?.url)
            } else {
                if (hasInternet()) {
                    startDownload()
                } else {
                    // Without a connection the download is still enqueued, and a warning dialog is
                    // shown as well.
                    startDownload()
                    OfflineWarningDialog().show(
                        supportFragmentManager, "OFFLINE_TAG"
                    )
                }
            }
        } else if (v == binding.activityBookMoreButton) {
            val popupMenu = PopupMenu(this, v)
            popupMenu.menuInflater.inflate(
                R.menu.popupmenu, popupMenu.menu
            )
            val item = popupMenu.menu.findItem(R.id.action_remove)
            // The remove action appears only when the book is on disk. Menu choices go to
            // BookMenuClickListener.
            item.isVisible = book?.isDownloaded() == true
            popupMenu.setOnMenuItemClickListener(BookMenuClickListener(this))
            popupMenu.show()
        } else if (v == binding.activityBookDescriptionMoreButton) {
            // The label is chosen from the state before the toggle. An expanded text is about to
            // collapse, so it gets the expand_description label, and the reverse.
            binding.activityBookDescriptionMoreButton.text =
                if (binding.expandableTextView.isExpanded) getString(R.string.expand_description) else getString(
                    R.string.collapse_description
                )
            binding.expandableTextView.toggle()
        }
    }

    override fun onResume() {
        super.onResume()
        // onPause stopped listening to the downloads: the book's download is looked up again
        checkDownloadStatus()
        // A fresh interstitial is requested on every resume unless the API preference is on.
        if (!ApiPrefs.isApiEnabled(ApiPrefs.getPreferences(this))) {
            InterstitialAd.load(
                this, ADMOB_INTER_ID, AdRequest.Builder().build(), BookInterstitialCallback(this)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // A transparent status bar together with the fullscreen layout flag lets the cover draw
        // behind the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        binding = ActivityBookNBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        if (intent?.action != null) {
            val action = intent.action
            // Opening from a notification also initialises the ads SDK, loads an interstitial with
            // its own callback and logs the fcm_open event.
            if (action == "fcm.noti.open") {
                MobileAds.initialize(this)
                if (!ApiPrefs.getPreferences(this).getBoolean("ENABLE_API", false)) {
                    InterstitialAd.load(
                        this,
                        ADMOB_INTER_ID,
                        AdRequest.Builder().build(),
                        OpenBookInterstitialCallback(this)
                    )
                }
                val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                firebaseAnalytics.logEvent("fcm_open", null)
            }
        }
        // The stored download records are handed to FileCleanupCallback only when CHANGELOG_VER is
        // non-zero and FETCH_CLEARED is still false.
        if (ApiPrefs.getPreferences(
                this
            ).getInt("CHANGELOG_VER", 0) != 0
        ) {
            if (!ApiPrefs.getPreferences(
                    this
                ).getBoolean("FETCH_CLEARED", false)
            ) {
                // FileCleanupCallback, in Java, takes the list untyped
                @Suppress("UNCHECKED_CAST")
                fetchController.getDownloads(FileCleanupCallback(this) as ResultCallback<List<DownloadInfo>>)
            }
        }
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        initMediaBrowser()
        val miniPlayerContainer = binding.mediaPlayerContainer
        attachMiniPlayer(miniPlayerContainer)
        // The OPDS client must be assigned before loadOpdsBooks below; reading the lateinit field
        // earlier would throw UninitializedPropertyAccessException.
        retrofitOpds = OpdsClient(this)
        if (intent?.extras?.containsKey(BOOK_EXTRA) == true) {
            book = intent.getParcelableExtra(BOOK_EXTRA)
            // The Realm copy is loaded first, so the binding, the searches and the status check
            // use the stored bookId, diskFilePath and readLocator.
            loadBookFromRealm()
            loadAudioBooks(true)
            loadOpdsBooks()
            bindBookDetails()
            checkDownloadStatus()
        } else {
            // Without a book extra, the book comes from the dynamic link through
            // BookDynamicLinkHandler, and failures go to DefaultListeners.
            val dynamicLinkTask = FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            val linkHandler = BookDynamicLinkHandler(this)
            dynamicLinkTask.addOnSuccessListener(this, CallbackForwarder(linkHandler))
                .addOnFailureListener(DefaultListeners.INSTANCE)
        }
        ApiPrefs.getPreferences(this)
    }

    override fun showAudioBooks(books: ArrayList<Book>, url: String?) {
        // An empty first result triggers one more search. The retry flag lives in the companion
        // and is not reset here, so after any screen has retried once, later empty results are not
        // retried.
        if (books.size != 0) {
            binding.activityBookSimilarAudioBookGroup.visibility = View.VISIBLE
            binding.activityBookSimilarRecyclerView.adapter =
                AudioBooksAdapter(books, retrofitAudioBooks, this, null, false)
        } else {
            if (!audioBooksRetried) {
                audioBooksRetried = true
                loadAudioBooks(false)
            }
        }
    }

    override fun onBooksEmpty() {
        // Showing a DialogFragment after the state has been saved throws IllegalStateException, so
        // the dialog is skipped in that case.
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.let {
                FeedbooksErrorDialogFragment().show(it, "BookListFragment")
            }
        }
    }

    override fun onMiniPlayerShown() {}
    override fun onMiniPlayerHidden() {}

    /**
     * Do nothing.
     */
    override fun onLoading2() {}

    /**
     * Do nothing.
     */
    override fun onBooksStartLoading() {}

    override fun onParseError() {}

    override fun onLoaded(books: ArrayList<SearchBook>, url: String?) {
        // Only the first entry with the same url as the shown book is considered, and it is
        // removed only when the RealmObject.isValid check passes.
        val current = books.firstOrNull { it.url == book?.url }
        if (current != null && RealmObject.isValid(current)) {
            books.remove(current)
        }
        // The similar-books group is shown even when the list is empty after the removal.
        binding.activityBookSimilarBookGroup.visibility = View.VISIBLE
        binding.activityBookSimilarBooksRecyclerView.adapter =
            BooksAdapter(books, this, null, false)
    }

    override fun showLoading() {
        // Loading and error reports from the audiobook search are only logged; the screen shows no
        // message.
        Log.d(TAG, "onAduioBooksStartLoading ")
    }

    override fun showError(message: String?) {
        Log.d(TAG, "onAudioBooksLoadingFailed $message")
    }

    override fun onBooksLoadFailed(error: String?) {}

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private val TAG = BookActivity::class.java.simpleName
        private const val BOOK_EXTRA = "book.extra"
        private const val ADS_EXTRA = "ads.extra"
        /**
         * Ad unit id used for every interstitial load on this screen.
         */
        private const val ADMOB_INTER_ID = "ca-app-pub-0000000000000000/0000000000"
        /**
         * Download states handled by updateDownloadState; only the not-downloaded value is visible
         * outside this class.
         */
        const val STATE_NOT_DOWNLOADED = 1
        private const val STATE_DOWNLOADING = 2
        private const val STATE_DOWNLOADED = 3
        /**
         * Held in the companion object, so each new BookActivity overwrites these, and they refer
         * to the screen created most recently.
         */
        lateinit var retrofitAudioBooks: AudioBookRepository
        lateinit var retrofitOpds: OpdsClient
        /**
         * Shared by all instances and set once the first empty audiobook result has been retried.
         */
        var audioBooksRetried = false

        /**
         * The book is put under BOOK_EXTRA, which onCreate checks to choose the intent path over
         * the dynamic-link path.
         */
        fun start(context: Context, book: SearchBook?) {
            val intent = Intent(context, BookActivity::class.java)
            intent.putExtra(BOOK_EXTRA, book)
            intent.putExtra(ADS_EXTRA, false)
            context.startActivity(intent)
        }
    }
}
