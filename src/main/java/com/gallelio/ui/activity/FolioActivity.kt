/*
 * Brings up the reader in a fixed order: the EPUB is parsed, a local server is started on it, the
 * pager is built, and page counting starts last because the counter fetches chapters from that
 * server. Counting passes through shared state: the view model names a chapter in
 * loadFragmentHref, countedChapter records it, the hidden WebView loads it, and the count that
 * comes back through the "Folio" bridge is credited to countedChapter. onDestroy releases the
 * WebView, the server and the parser in that order.
 */
package com.gallelio.ui.activity

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import app.epub.EpubParser
import app.epub.Fetcher
import app.server2.LocalServer
import com.gallelio.Config
import com.gallelio.databinding.FolioActivityBinding
import com.gallelio.model.locators.ReadLocator
import com.gallelio.ui.fragment.FileCoruptedWarningDialog
import com.gallelio.ui.fragment.FolioPageFragment
import com.gallelio.viewmodels.FolioActivityPagesViewModel
import epub.Book
import java.io.File

/**
 * The reader. Opens the EPUB of EXTRA_FILE_PATH, serves it on 127.0.0.1 and shows its chapters in
 * a pager of FolioPageFragments, starting at the chapter of EXTRA_READ_LOCATOR. A hidden WebView
 * loads the chapters one after the other so FolioActivityPagesViewModel counts the book's pages;
 * the "page / total" text follows the page read. A file that cannot be opened gets
 * FileCoruptedWarningDialog, which closes the reader.
 */
class FolioActivity : AppCompatActivity() {

    lateinit var binding: FolioActivityBinding
        private set
    private val pagesViewModel: FolioActivityPagesViewModel by viewModels()

    /** The chapters, in reading order. */
    var spine: List<Book> = emptyList()
        private set

    /** The publication's identifier: the book id of its locators and page counts. */
    var bookId: String? = null
        private set

    /** The id the app gave the book (openBookWithId), sent with each reading position saved. */
    var bookIdUrl: String? = null
        private set

    var config = Config()
        private set

    /**
     * Both stay null when opening fails, so onDestroy closes only what was opened.
     */
    private var fetcher: Fetcher? = null
    private var server: LocalServer? = null
    private var bookUrl = ""
    private var pageCounter: WebView? = null
    /**
     * -1 until a first chapter is sent for counting in this activity instance.
     */
    private var countedChapter = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FolioActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no config extra, or a null one, the defaults apply.
        config = intent.getParcelableExtra(EXTRA_CONFIG) ?: Config()
        bookIdUrl = intent.getStringExtra(EXTRA_BOOK_ID_URL)
        // A missing path becomes an empty path, which fails to open and leads to the dialog.
        val file = File(intent.getStringExtra(EXTRA_FILE_PATH).orEmpty())
        val fetcher = try {
            EpubParser.open(file)
        } catch (e: Exception) {
            Log.e(TAG, "Cannot open $file", e)
            // After recreation the fragment manager restores the dialog itself, so it is shown
            // only on a fresh start. Returning here leaves the server, the pager and the counter
            // unset.
            if (savedInstanceState == null) FileCoruptedWarningDialog().show(supportFragmentManager, CORRUPTED_TAG)
            return
        }
        this.fetcher = fetcher
        spine = fetcher.publication.spine
        bookId = fetcher.publication.identifier

        // Any free port; each chapter is at http://127.0.0.1:<port>/<file name><href>
        val server = LocalServer(0)
        server.addEpub(fetcher, file.name, this)
        server.start()
        this.server = server
        bookUrl = "http://127.0.0.1:${server.listeningPort}/${file.name}"

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = fetcher.publication.title
        // 0 means no colour, and the toolbar then keeps its layout colour.
        if (config.getThemeColorRes() != 0) {
            binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, config.getThemeColorRes()))
        }

        val readLocator = intent.getParcelableExtra<ReadLocator>(EXTRA_READ_LOCATOR)
        // -1 when there is no locator or its chapter is not in the spine. No fragment then gets a
        // CFI, and the pager stays on the first chapter.
        val startChapter = spine.indexOfFirst { it.href == readLocator?.href }
        binding.folioPageViewPager.adapter =
            object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount() = spine.size

                override fun getItem(position: Int): Fragment = FolioPageFragment.newInstance(
                    position, if (position == startChapter) readLocator?.locations?.cfi else null
                )
            }
        // A restored pager keeps its own position, and position 0 is already the default.
        if (savedInstanceState == null && startChapter > 0) {
            binding.folioPageViewPager.setCurrentItem(startChapter, false)
        }

        countPages()
    }

    /** The URL of a chapter on the local server. */
    fun chapterUrl(chapter: Int) = bookUrl + spine[chapter].href

    @SuppressLint("SetJavaScriptEnabled")
    private fun countPages() {
        // Attached at the stub frame's full size, so each chapter is laid out at that size while
        // it is counted.
        val pageCounter = WebView(this)
        pageCounter.settings.javaScriptEnabled = true
        pageCounter.addJavascriptInterface(PageCounter(), "Folio")
        binding.stubFrame.addView(pageCounter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.pageCounter = pageCounter

        // Stored so that onConfigurationChanged can tell a real turn from other changes.
        pagesViewModel.orientation = resources.configuration.orientation
        // Once per view model: a recreated reader goes on with the counting under way
        if (pagesViewModel.pagesListLiveData == null) pagesViewModel.setData(bookId, spine, bookIdUrl)
        pagesViewModel.totalPagesText.observe(this) { binding.totalPages.text = it }
        // The view model asks for the chapters one by one; the page script answers onPageCount
        pagesViewModel.loadFragmentHref.observe(this) { (_, chapter) ->
            countedChapter = chapter
            // countedChapter is set before the load, so the count that this load reports is
            // credited to this chapter.
            pageCounter.loadUrl(chapterUrl(chapter))
        }
        // Counting starts from chapter 0 only while countedChapter is still -1, so it starts once
        // per activity. When the view model has no pages list, no observer is added.
        pagesViewModel.pagesListLiveData?.observe(this) { pagesList ->
            if (pagesList?.getPagesList(pagesViewModel.orientation).isNullOrEmpty()) {
                // No counts for this book and orientation: count them, from the first chapter
                if (countedChapter == -1) pagesViewModel.loadFragmentHref.value = Pair(spine[0].href!!, 0)
            } else {
                // The page shown reports its page again, now that the total is known
                supportFragmentManager.fragments.filterIsInstance<FolioPageFragmentPageCount>()
                    .filter { it.isResumed }.forEach { it.pageLoadingFinished() }
            }
        }
    }

    /**
     * An inner class, so the bridge reaches the view model and countedChapter.
     */
    inner class PageCounter {
        @JavascriptInterface
        fun onPageCount(count: Int) {
            // Bridge methods run on a background thread of the WebView, so the view model is
            // updated on the UI thread.
            runOnUiThread { pagesViewModel.onPageLoaded(countedChapter, count) }
        }
    }

    /** Pages are counted per orientation: on turning, the view model counts again from the first chapter. */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs only when the activity handles the change itself. There is nothing to count again
        // when opening failed or the orientation is unchanged.
        if (pageCounter == null || newConfig.orientation == pagesViewModel.orientation) return
        pagesViewModel.orientation = newConfig.orientation
        pagesViewModel.dropPagesListOnConfigChanged()
        // The counts are kept in spine order, so the counting starts again with the first chapter
        pagesViewModel.loadFragmentHref.value = Pair(spine[0].href!!, 0)
    }

    override fun onStop() {
        super.onStop()
        // Saved at every stop, because onDestroy is not sure to run.
        pagesViewModel.savePages()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The server serves chapters from the fetcher, so it stops before the fetcher closes.
        pageCounter?.destroy()
        server?.stop()
        fetcher?.close()
    }

    companion object {
        const val EXTRA_FILE_PATH = "com.gallelio.extra.FILE_PATH"
        const val EXTRA_BOOK_ID_URL = "com.gallelio.extra.BOOK_ID_URL"
        const val EXTRA_READ_LOCATOR = "com.gallelio.extra.READ_LOCATOR"
        const val EXTRA_CONFIG = "com.gallelio.extra.CONFIG"
        private const val CORRUPTED_TAG = "FileCoruptedWarningDialog"
        private const val TAG = "FolioActivity"
    }
}
