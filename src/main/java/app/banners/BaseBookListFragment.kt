/*
 * Shared base for fragments that show a list of books. It inflates the list layout, gathers the
 * load-more, load-failed and nothing-found views into small binding objects, and puts a
 * PagedBooksAdapter over the books list. The work follows the fragment lifecycle: onAttach takes
 * the host as a BookListHost, onCreateView fills the lateinit bindings, and onViewCreated sets up
 * the RecyclerView and the retry and close actions. Subclasses call observeViewModel to attach
 * observers to a BookListViewModel. They must supply onLoadMoreDismissed and usually override
 * onLoadMore, which the retry button calls.
 */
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
import app.binding.LoadMoreBinding
import app.books.ui.BookSelectedListener
import app.books.ui.BooksAdapterBase
import app.books.ui.PagedBooksAdapter
import app.model.SearchBook
import app.util.setClickAction
import app.util2.AppUtils
import app.viewmodel.BookListViewModel
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.activities.BookActivity
import com.free.ebooks.app.activities.MainActivity

abstract class BaseBookListFragment : Fragment(), BookSelectedListener,
    PagedBooksAdapter.LoadMoreListener {
    /**
     * Assigned in initRecyclerView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: BooksAdapterBase
    /**
     * These three wrap parts of the one inflated layout and are assigned in onCreateView, so they
     * are only valid after it has run.
     */
    lateinit var loadingBind: LoadMoreBinding
    lateinit var loadingFailedBind: ActionCardBinding
    lateinit var nothingFoundBind: GroupSimpleBinding

    /**
     * Assigned first in onCreateView, and its rootView is the tree that every view lookup below
     * searches.
     */
    lateinit var bindings: FragmentBookListBinding

    /** The banner lists name the adapter and the binding so. */
    var listAdapter: BooksAdapterBase
        get() = adapter
        set(value) {
            adapter = value
        }
    val binding get() = bindings

    /**
     * Backing list handed to the adapter in initRecyclerView. It starts empty.
     */
    var books = ArrayList<SearchBook>()
    /**
     * Null until onAttach sets it. It is only read in onDetach.
     */
    var listener: BookListHost? = null

    /**
     * Opens BookActivity for the chosen book, then shows an interstitial ad only when the host is
     * a MainActivity. The safe cast makes any other host skip the ad.
     */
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
        // The host activity must implement BookListHost. Any other context makes this cast throw
        // ClassCastException, and the attach fails.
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
        val loadMoreBackground =
            AppUtils.findViewByIdRecursive<View>(rootView, R.id.fragmentBookListLoadMoreBG)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreBG)
        val loadMoreGroup =
            AppUtils.findViewByIdRecursive<Group>(rootView, R.id.fragmentBookListLoadMoreGroup)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreGroup)
        val loadMoreProgress =
            AppUtils.findViewByIdRecursive<ProgressBar>(rootView, R.id.fragmentBookListLoadMoreProgress)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreProgress)
        val loadMoreSpace =
            AppUtils.findViewByIdRecursive<Space>(rootView, R.id.fragmentBookListLoadMoreSpace)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreSpace)
        val loadMoreText =
            AppUtils.findViewByIdRecursive<AppCompatTextView>(rootView, R.id.fragmentBookListLoadMoreText)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreText)
        // LoadMoreBinding takes only the root, the background and the group. The progress, space
        // and text lookups above just require those views to be present.
        loadingBind = LoadMoreBinding(rootView, loadMoreBackground, loadMoreGroup)

        val loadMoreFailedBackground =
            AppUtils.findViewByIdRecursive<CardView>(rootView, R.id.fragmentBookListLoadMoreFailedBG)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreFailedBG)
        val closeButton =
            AppUtils.findViewByIdRecursive<AppCompatImageView>(rootView, R.id.fragmentBookListLoadMoreFailedClose)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreFailedClose)
        val loadMoreFailedGroup =
            AppUtils.findViewByIdRecursive<Group>(rootView, R.id.fragmentBookListLoadMoreFailedGroup)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreFailedGroup)
        val loadMoreFailedProgress =
            AppUtils.findViewByIdRecursive<AppCompatImageView>(rootView, R.id.fragmentBookListLoadMoreFailedProgress)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreFailedProgress)
        val retryButton =
            AppUtils.findViewByIdRecursive<AppCompatButton>(rootView, R.id.fragmentBookListLoadMoreFailedRetryButton)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreFailedRetryButton)
        val loadMoreFailedSpace =
            AppUtils.findViewByIdRecursive<Space>(rootView, R.id.fragmentBookListLoadMoreFailedSpace)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreFailedSpace)
        val loadMoreFailedText =
            AppUtils.findViewByIdRecursive<AppCompatTextView>(rootView, R.id.fragmentBookListLoadMoreFailedText)
                ?: missingView(rootView, R.id.fragmentBookListLoadMoreFailedText)
        // onViewCreated later wires click actions onto this binding's icon and action button.
        loadingFailedBind = ActionCardBinding(
            rootView, closeButton, loadMoreFailedGroup, retryButton
        )

        val nothingFoundBackground =
            AppUtils.findViewByIdRecursive<CardView>(rootView, R.id.fragmentBookNothingFoundBg)
                ?: missingView(rootView, R.id.fragmentBookNothingFoundBg)
        val nothingFoundIcon =
            AppUtils.findViewByIdRecursive<AppCompatImageView>(rootView, R.id.fragmentBookNothingFoundIcon)
                ?: missingView(rootView, R.id.fragmentBookNothingFoundIcon)
        val nothingFoundSpace =
            AppUtils.findViewByIdRecursive<Space>(rootView, R.id.fragmentBookNothingFoundSpace)
                ?: missingView(rootView, R.id.fragmentBookNothingFoundSpace)
        val nothingFoundText =
            AppUtils.findViewByIdRecursive<AppCompatTextView>(rootView, R.id.fragmentBookNothingFoundText)
                ?: missingView(rootView, R.id.fragmentBookNothingFoundText)
        val nothingFoundTitle =
            AppUtils.findViewByIdRecursive<AppCompatTextView>(rootView, R.id.fragmentBookNothingFoundTitle)
                ?: missingView(rootView, R.id.fragmentBookNothingFoundTitle)
        val nothingFoundGroup =
            AppUtils.findViewByIdRecursive<Group>(rootView, R.id.fragmentBookNothingFoundView)
                ?: missingView(rootView, R.id.fragmentBookNothingFoundView)
        // Only the group is kept for the nothing-found state. The other lookups just require its
        // views to exist.
        nothingFoundBind = GroupSimpleBinding(rootView, nothingFoundGroup)
        return bindings.rootView
    }

    /**
     * Returns Nothing, so each elvis above yields a non-null view. The message carries the
     * resource name in the package:type/entry form that getResourceName returns.
     */
    private fun missingView(rootView: View, id: Int): Nothing {
        val resourceName: String = rootView.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    final override fun onDetach() {
        super.onDetach()
        // Lets the host react to this fragment leaving. The safe call does nothing if no host was
        // set.
        listener?.onFragmentDetached()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so bindings.recyclerView already exists. A subclass override of
        // initRecyclerView changes the adapter set up here.
        initRecyclerView()

        // Retry on the failed card asks for the next page again through onLoadMore.
        loadingFailedBind.actionButton.setClickAction { onLoadMore() }
        // Closing hides the failed card at once, then hands off to the subclass through
        // onLoadMoreDismissed.
        loadingFailedBind.icon.setClickAction {
            loadingFailedBind.group.visibility = View.GONE
            onLoadMoreDismissed()
        }
    }

    /**
     * Open so that subclasses can supply another adapter. The fragment is passed twice because it
     * implements both BookSelectedListener and LoadMoreListener.
     */
    open fun initRecyclerView() {
        adapter = PagedBooksAdapter(books, this, this)
        bindings.recyclerView.adapter = adapter
        bindings.recyclerView.layoutManager = LinearLayoutManager(context)
        bindings.recyclerView.visibility = View.VISIBLE

        Log.d("BookListFragmentNew", "initRecyclerView")
    }

    /**
     * Switches to showing the list by hiding the first-page loading group, the load-more group and
     * the failed group, then showing the RecyclerView.
     */
    fun showBookList() {
        "CategoryViewModel".also {
            Log.e(
                it,
                "onLoaded"
            )
        }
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
        // For example, NewBooksFragment calls this from onCreate, when view is still null, so the
        // fragment itself becomes the owner. CategoryBookListFragment calls it from onViewCreated
        // and gets viewLifecycleOwner.
        val owner = if (view != null) viewLifecycleOwner else this
        // Each of the seven LiveData streams gets its own observer object built around this
        // fragment.
        bookListViewModel.shownBooks.observe(owner, MainObserver(this, 1))
        bookListViewModel.loading.observe(owner, FirstPageLoadingObserver(this))
        bookListViewModel.loadingMore.observe(owner, LoadingMoreObserver(this))
        bookListViewModel.loadFailed.observe(owner, LoadFailedObserver(this))
        bookListViewModel.emptyState.observe(owner, EmptyStateObserver(this))
        bookListViewModel.loadMoreFailed.observe(owner, LoadMoreFailedObserver(this))
        bookListViewModel.loadMoreDismissed.observe(owner, LoadMoreDismissedObserver(this))
    }

    /**
     * Does nothing by default. CategoryBookListFragment and NewBooksFragment override it to call
     * their view model's loadMore.
     */
    override fun onLoadMore() {

    }

    /**
     * Called after the failed card has been closed.
     */
    abstract fun onLoadMoreDismissed()
}
