package app.banners

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Space
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.MainObserver
import app.audiobooks.fragments.BookListHost
import app.binding.ActionCardBinding
import app.binding.FragmentBookListBinding
import app.binding.GroupSimpleBinding
import app.binding.ViewGroupPairBinding
import app.books.ui.BookSelectedListener
import app.books.ui.BooksAdapterBase
import app.books.ui.SearchBooksAdapter2
import app.model.SearchBook
import app.util.setClickAction
import app.util2.AppUtils
import app.viewmodel.BookListViewModel
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.activities.BookActivity
import com.free.ebooks.app.activities.MainActivity

/**
 * Subclasses supply only the load-more and dismiss behaviour. Attach, view creation, detach and
 * book selection are final, so every list shares the same view setup and host wiring.
 */
abstract class BaseBookListFragment : Fragment(), BookSelectedListener,
    SearchBooksAdapter2.LoadMoreListener {
    lateinit var adapter: BooksAdapterBase
    lateinit var loadingBind: ViewGroupPairBinding
    lateinit var loadingFailedBind: ActionCardBinding
    lateinit var nothingFoundBind: GroupSimpleBinding

    lateinit var bindings: FragmentBookListBinding

    /** The banner lists name the adapter and the binding so. */
    var listAdapter: BooksAdapterBase
        get() = adapter
        set(value) {
            adapter = value
        }
    val binding get() = bindings

    /**
     * The same list instance is handed to the adapter in initRecyclerView.
     */
    var books = ArrayList<SearchBook>()
    var listener: BookListHost? = null

    final override fun onBookSelected(book: SearchBook) {
        requireContext().also { BookActivity.start(it, book) }
        "BookListFragment".also {
            Log.e(
                it,
                "onLoaded"
            )
        }
        val activity = (requireActivity() as? MainActivity)
        activity?.showInterstitialAd()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement BookListHost, or this cast throws on attach.
        this.listener = context as BookListHost
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        bindings = FragmentBookListBinding.inflate(inflater, viewGroup)
        // Each lookup stops at the first view missing from the layout
        val rootView = bindings.rootView
        val vInflate =
            AppUtils.findViewByIdRecursive<View>(rootView, R.id.fragmentBookListLoadMoreBG)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreBG)
        val vInflate2 =
            AppUtils.findViewByIdRecursive<Group>(rootView, R.id.fragmentBookListLoadMoreGroup)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreGroup)
        val vInflate3 =
            AppUtils.findViewByIdRecursive<ProgressBar>(rootView, R.id.fragmentBookListLoadMoreProgress)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreProgress)
        val vInflate4 =
            AppUtils.findViewByIdRecursive<Space>(rootView, R.id.fragmentBookListLoadMoreSpace)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreSpace)
        val vInflate5 =
            AppUtils.findViewByIdRecursive<AppCompatTextView>(rootView, R.id.fragmentBookListLoadMoreText)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreText)
        // Only the background and group are kept. The progress, space and text lookups just
        // enforce that those views exist.
        loadingBind = ViewGroupPairBinding(rootView, vInflate, vInflate2)

        val rootView2 = bindings.rootView
        val vInflate6 =
            AppUtils.findViewByIdRecursive<CardView>(rootView2, R.id.fragmentBookListLoadMoreFailedBG)
                ?: missingView(rootView2, R.id.fragmentBookListLoadMoreFailedBG)
        val vInflate7 =
            AppUtils.findViewByIdRecursive<AppCompatImageView>(rootView2, R.id.fragmentBookListLoadMoreFailedClose)
                ?: missingView(rootView2, R.id.fragmentBookListLoadMoreFailedClose)
        val vInflate8 =
            AppUtils.findViewByIdRecursive<Group>(rootView2, R.id.fragmentBookListLoadMoreFailedGroup)
                ?: missingView(rootView2, R.id.fragmentBookListLoadMoreFailedGroup)
        val vInflate9 =
            AppUtils.findViewByIdRecursive<AppCompatImageView>(rootView2, R.id.fragmentBookListLoadMoreFailedProgress)
                ?: missingView(rootView2, R.id.fragmentBookListLoadMoreFailedProgress)
        val vInflate10 =
            AppUtils.findViewByIdRecursive<AppCompatButton>(rootView2, R.id.fragmentBookListLoadMoreFailedRetryButton)
                ?: missingView(rootView2, R.id.fragmentBookListLoadMoreFailedRetryButton)
        val vInflate11 =
            AppUtils.findViewByIdRecursive<Space>(rootView2, R.id.fragmentBookListLoadMoreFailedSpace)
                ?: missingView(rootView2, R.id.fragmentBookListLoadMoreFailedSpace)
        val vInflate12 =
            AppUtils.findViewByIdRecursive<AppCompatTextView>(rootView2, R.id.fragmentBookListLoadMoreFailedText)
                ?: missingView(rootView2, R.id.fragmentBookListLoadMoreFailedText)
        // Only the close icon, group and retry button are kept. The other lookups just enforce
        // that the views exist.
        loadingFailedBind = ActionCardBinding(
            rootView2, vInflate7, vInflate8, vInflate10
        )

        val rootView3 = bindings.rootView
        val vInflate13 =
            AppUtils.findViewByIdRecursive<CardView>(rootView3, R.id.fragmentBookNothingFoundBg)
                ?: missingView(rootView3, R.id.fragmentBookNothingFoundBg)
        val vInflate14 =
            AppUtils.findViewByIdRecursive<AppCompatImageView>(rootView3, R.id.fragmentBookNothingFoundIcon)
                ?: missingView(rootView3, R.id.fragmentBookNothingFoundIcon)
        val vInflate15 =
            AppUtils.findViewByIdRecursive<Space>(rootView3, R.id.fragmentBookNothingFoundSpace)
                ?: missingView(rootView3, R.id.fragmentBookNothingFoundSpace)
        val vInflate16 =
            AppUtils.findViewByIdRecursive<AppCompatTextView>(rootView3, R.id.fragmentBookNothingFoundText)
                ?: missingView(rootView3, R.id.fragmentBookNothingFoundText)
        val vInflate17 =
            AppUtils.findViewByIdRecursive<AppCompatTextView>(rootView3, R.id.fragmentBookNothingFoundTitle)
                ?: missingView(rootView3, R.id.fragmentBookNothingFoundTitle)
        val v =
            AppUtils.findViewByIdRecursive<Group>(rootView3, R.id.fragmentBookNothingFoundView)
                ?: missingView(rootView3, R.id.fragmentBookNothingFoundView)
        // Only the group is kept, so callers can toggle this state but not edit its text.
        nothingFoundBind = GroupSimpleBinding(rootView3, v)
        return bindings.rootView
    }

    /**
     * Returns Nothing so it can follow ?: and leave each lookup non-null. The message holds the
     * full resource name, not the numeric id.
     */
    private fun missingView(rootView: View, id: Int): Nothing {
        val resourceName: String = rootView.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    final override fun onDetach() {
        super.onDetach()
        listener?.onFragmentDetached()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()

        // onLoadMore is empty in this class, so retry does nothing unless a subclass overrides it.
        loadingFailedBind.actionButton.setClickAction { onLoadMore() }
        loadingFailedBind.icon.setClickAction {
            // The failure card is hidden before the subclass drops its pending load.
            loadingFailedBind.group.visibility = View.GONE
            onLoadMoreDismissed()
        }
    }

    /**
     * Runs from onViewCreated, after inflation. An override must still assign the lateinit
     * adapter.
     */
    open fun initRecyclerView() {
        adapter = SearchBooksAdapter2(books, this, this)
        bindings.recyclerView.adapter = adapter
        bindings.recyclerView.layoutManager = LinearLayoutManager(context)
        bindings.recyclerView.visibility = View.VISIBLE

        Log.d("BookListFragmentNew", "initRecyclerView")
    }

    fun showBookList() {
        "CategoryViewModel".also {
            Log.e(
                it,
                "onLoaded"
            )
        }
        // Hides every loading and failure state so only the list remains visible.
        bindings.loadingGroup?.visibility = View.GONE
        loadingBind.group?.visibility = View.GONE
        loadingFailedBind.group?.visibility = View.GONE
        bindings.recyclerView?.visibility = View.VISIBLE
    }

    /**
     * Observers are tied to the view's lifecycle once there is a view, else to the fragment's, so
     * a recreated view does not add a second set.
     */
    fun observeViewModel(bookListViewModel: BookListViewModel) {
        val owner = if (view != null) viewLifecycleOwner else this
        bookListViewModel.shownBooks.observe(owner, MainObserver(this, 1))
        bookListViewModel.loading.observe(owner, BooksObserver(this))
        bookListViewModel.loadingMore.observe(owner, LoadingMoreObserver(this))
        bookListViewModel.loadFailed.observe(owner, LoadFailedObserver(this))
        bookListViewModel.emptyState.observe(owner, EmptyStateObserver(this))
        bookListViewModel.loadMoreFailed.observe(owner, LoadMoreFailedObserver(this))
        bookListViewModel.loadMoreDismissed.observe(owner, LoadMoreDismissedObserver(this))
    }

    override fun onLoadMore() {

    }

    abstract fun onLoadMoreDismissed()

    companion object {
        const val DEFAULT_STATE = 0
    }
}
