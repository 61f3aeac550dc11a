/*
 * Shows one chapter in a WebView and ties it to the book's page count. onCreateView gives a
 * fragment-scoped SavePagesViewModel the activity's book details, exposes it and a PageListener to
 * the page script, and calls initReader only once the page has loaded. Pages reported by the
 * script are kept in page and forwarded on the main thread, but only while resumed; onResume
 * forwards the latest one again.
 */
package com.gallelio.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.gallelio.databinding.FolioPageFragmentBinding
import com.gallelio.ui.activity.FolioActivity
import com.gallelio.ui.activity.FolioPageFragmentPageCount
import com.gallelio.viewmodels.SavePagesViewModel
import org.json.JSONObject

/**
 * One chapter of the book in a WebView loaded from the local server. Once loaded, the page script
 * gets the chapter's place in the spine, the night mode and the CFI to start at; it then reports
 * the page shown ("Folio".onPageChanged) and the reading position ("SavePages".storeLastReadCfi).
 */
class FolioPageFragment : FolioPageFragmentPageCount() {

    private val savePagesViewModel: SavePagesViewModel by viewModels()

    /**
     * Read from the arguments on every use; requireArguments throws if the fragment was made
     * without arguments rather than through newInstance.
     */
    private val chapter get() = requireArguments().getInt(ARG_CHAPTER)

    /** The page of the chapter shown, from 1. */
    private var page = 1

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FolioPageFragmentBinding.inflate(inflater, container, false)
        val folio = requireActivity() as FolioActivity
        savePagesViewModel.spine = folio.spine
        savePagesViewModel.bookId = folio.bookId
        savePagesViewModel.bookUrlId = folio.bookIdUrl
        savePagesViewModel.currentChapter = chapter

        val webView = binding.folioWebView
        webView.settings.javaScriptEnabled = true
        // Both interfaces are added before loadUrl, since WebView only injects them into pages
        // loaded after they are added.
        webView.addJavascriptInterface(savePagesViewModel, "SavePages")
        webView.addJavascriptInterface(PageListener(), "Folio")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // JSONObject.quote turns the CFI into a quoted, escaped string literal, so quotes
                // or backslashes in it cannot break the initReader call.
                val cfi = JSONObject.quote(requireArguments().getString(ARG_CFI).orEmpty())
                view.evaluateJavascript("initReader($chapter, ${folio.config.isNightMode()}, $cfi)", null)
                binding.loadingView.visibility = View.GONE
            }
        }
        webView.loadUrl(folio.chapterUrl(chapter))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        pageLoadingFinished()
    }

    /** Tells the page count which page is shown. */
    override fun pageLoadingFinished() {
        folioActivityPagesViewModel.onPageChanged(chapter, page)
    }

    inner class PageListener {
        @JavascriptInterface
        fun onPageChanged(page: Int) {
            // JavaScript interface calls arrive on a WebView background thread, so page and the
            // view models are touched only after posting to the main thread.
            Handler(Looper.getMainLooper()).post {
                this@FolioPageFragment.page = page
                // A change from a page the pager keeps alive off screen is stored but not
                // reported; onResume reports it later.
                if (isResumed) pageLoadingFinished()
            }
        }
    }

    companion object {
        private const val ARG_CHAPTER = "chapter"
        private const val ARG_CFI = "cfi"

        /** The page of that chapter; cfi, when given, is where it opens. */
        fun newInstance(chapter: Int, cfi: String?) = FolioPageFragment().apply {
            arguments = bundleOf(ARG_CHAPTER to chapter, ARG_CFI to cfi)
        }
    }
}
