/*
 * Builds a home screen with two horizontal book rows, a genre grid, two banners, a premium offer,
 * and loading and offline placeholders, and forwards each user choice to a host that implements
 * HomeListener. The lifecycle fixes the order of setup: onAttach takes the host as listener,
 * onCreate builds the two BooksAdapter instances around the popularBooks and featuredBooks lists
 * and creates the OpdsClient, onCreateView finds every required view and builds three bindings,
 * and onViewCreated wires adapters, clicks and observers before it starts the loads. The fragment
 * passes itself to OpdsClient as the loading and featured listener, and its callbacks refill the
 * shared lists in place and switch the loading and offline groups. Any callback that touches a
 * binding assumes onCreateView has already run.
 */
package app.audiobooks.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentMainBinding
import app.binding.HomeLoadingBinding
import app.binding.HomeOfflineBinding
import app.books.ui.BookSelectedListener
import app.books.ui.BooksAdapter
import app.books.ui.GenreAdapter
import app.books.ui.OnMoreClickListener
import app.catalog.OpdsClient
import app.model.Category
import app.model.SearchBook
import app.settings.ApiPrefs
import app.util2.AppUtils
import app.listeners.ClickWrapper
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.fragments.MainFragmentRecyclerLayoutManager
import java.util.Locale
import network.hasInternet
import viewmodel.HomeViewModel

/**
 * This class is responsible for providing UI of the Main Fragment.
 */
class HomeFragment :
    Fragment(),
    OpdsClient.LoadingListener, BookSelectedListener, GenreAdapter.GenreClickListener,
    OpdsClient.FeaturedListener {

    /**
     * Contract the host Activity must implement, because onAttach casts the attaching Context to
     * it. The fragment keeps no navigation of its own: each click or selection is turned into
     * exactly one of these calls on listener.
     */
    interface HomeListener {

        /**
         * Reached from onGenreClicked when a cell of the categories grid is tapped.
         */
        fun onCategoryClick(category: Category?)

        /**
         * Reached from onBookSelected, which both BooksAdapter instances receive as their
         * selection listener.
         */
        fun onBookClick(book: SearchBook?)

        fun onLupinBannerClick()

        /**
         * Reached from popularCallback, the more-click handler given to the popular row's adapter.
         */
        fun onPopularMoreClick()

        /**
         * Reached from featuredCallback, the more-click handler given to the featured row's
         * adapter.
         */
        fun onFeaturedMoreClick()

        /**
         * Reached from the ClickWrapper set on fragmentSherlockBanner in onViewCreated.
         */
        fun onSherlockBannerClick()

        /**
         * Reached from the buy-premium click handler, which also swaps the close button for the
         * premium progress view.
         */
        fun onPremiumClick()

        /**
         * Reached from sherlockBooksCallback.
         */
        fun onSherlockBooksClick()
    }

    /**
     * Host callback target, assigned in onAttach. Every forwarding call uses ?., so an event that
     * arrives while this is null is dropped rather than thrown.
     */
    var listener: HomeListener? = null

    /**
     * Set only in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     * Its group is the loading overlay that onLoading2 shows and that the popular onLoaded,
     * onBooksLoadFailed and the offline branch of onViewCreated hide.
     */
    lateinit var loadingBinding: HomeLoadingBinding

    /**
     * Set only in onCreateView. Its group is the offline message, and its placeholder is the tap
     * target that runs LoadOfflineBooksAction.
     */
    lateinit var offlineBinding: HomeOfflineBinding

    /**
     * Hides the premium progress view, the close button and the buy button together. It is called
     * when SHOW_PREMIUM_OFFER is false and right after the close button opens its dialog, so the
     * offer disappears before the user answers the dialog.
     */
    private fun hidePremiumOffer() {
        binding.fragmentPremiumLoading?.visibility =
            View.GONE
        binding.fragmentCloseButton?.visibility =
            View.GONE
        binding.fragmentBuyPremium?.visibility =
            View.GONE
        binding.fragmentPremiumLoading?.visibility =
            View.GONE
    }

    /**
     * Backing list for the popular row. onCreate hands this same object to
     * popularRecyclerViewAdapter, and onLoaded clears and refills it in place rather than
     * reassigning it, so the field stays the list that was given to the adapter.
     */
    private var popularBooks: ArrayList<SearchBook> = arrayListOf()

    /**
     * Backing list for the featured row. It follows the same in-place rule as popularBooks and is
     * refilled by the one-argument onLoaded.
     */
    private var featuredBooks: ArrayList<SearchBook> = arrayListOf()

    /**
     * More-click handler passed to the featured adapter. It only forwards the event to the host as
     * onFeaturedMoreClick.
     */
    private val featuredCallback =
        object : OnMoreClickListener {
            override fun onMoreClick() {
                listener?.onFeaturedMoreClick()
            }
        }

    /**
     * More-click handler passed to the popular adapter. It only forwards the event to the host as
     * onPopularMoreClick.
     */
    private val popularCallback =
        object : OnMoreClickListener {
            override fun onMoreClick() {
                listener?.onPopularMoreClick()
            }
        }

    /**
     * Created once in onCreate and reattached to a fresh RecyclerView in each onViewCreated.
     * Because it outlives the view, rows loaded earlier reappear at once when the view is rebuilt.
     */
    private lateinit var popularRecyclerViewAdapter: BooksAdapter

    /**
     * Created once in onCreate, like the popular adapter, and bound to
     * fragmentFeaturedRecyclerView in onViewCreated.
     */
    private lateinit var featuredRecyclerViewAdapter: BooksAdapter

    private var categoryAdapter: BooksAdapter? = null

    /**
     * Main view binding, built in onCreateView from views found one by one. Its rootView is what
     * onCreateView returns, and the later lookups in onCreateView search from it.
     */
    lateinit var binding: FragmentMainBinding

    /**
     * Catalogue client, created in onCreate with the fragment's context. onViewCreated reads its
     * featuredLoading flag and starts parseBooks and loadFeatured through it.
     */
    lateinit var retrofitOpds: OpdsClient

    val featureOffset = 0.32f

    /**
     * Runs after onAttach and before any view exists, so it builds only the objects that do not
     * depend on views. Both adapters take this as BookSelectedListener plus their own more-click
     * callback, and the last argument is true for both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val language = Locale.getDefault()
        // Wraps popularBooks, the list that the two-argument onLoaded refills later.
        popularRecyclerViewAdapter =
            BooksAdapter(
                popularBooks,
                this,
                popularCallback,
                true,
            )
        // Wraps featuredBooks, the list that the one-argument onLoaded refills later.
        featuredRecyclerViewAdapter =
            BooksAdapter(
                featuredBooks,
                this,
                featuredCallback,
                true,
            )
        // requireContext is valid here because onAttach has already run. It throws if the fragment
        // has no context.
        retrofitOpds = OpdsClient(requireContext())
    }

    /**
     * BookSelectedListener callback shared by both rows. The selected book goes to the host
     * unchanged.
     */
    override fun onBookSelected(book: SearchBook) {
        listener?.onBookClick(book)
    }

    /**
     * Precondition: the hosting Context must implement HomeListener. Otherwise the cast throws
     * ClassCastException during attach, before onCreate runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as HomeListener
    }

    /**
     * Forwards a more-click as onSherlockBooksClick. It follows the same pattern as the featured
     * and popular callbacks.
     */
    private val sherlockBooksCallback =
        object : OnMoreClickListener {
            override fun onMoreClick() {
                listener?.onSherlockBooksClick()
            }
        }

    /**
     * GenreAdapter.GenreClickListener callback, registered when the categories adapter is built in
     * onViewCreated. It passes the tapped Category straight to the host.
     */
    override fun onGenreClicked(category: Category) {
        listener?.onCategoryClick(category)
    }

    /**
     * Popular-list result from OpdsClient.LoadingListener. message is ignored. The overlay is
     * hidden first, then the list is replaced as a whole. An empty list leaves the row empty but
     * still hides the overlay.
     */
    override fun onLoaded(list: ArrayList<SearchBook>, message: String?) {
        loadingBinding.group?.visibility = View.GONE

        // Clearing before addAll replaces the rows instead of appending, so a repeated load of 10
        // books still shows 10 rows, not 20. notifyDataSetChanged then makes the adapter rebind
        // every row.
        popularBooks.clear()
        popularBooks.addAll(list)
        popularRecyclerViewAdapter.notifyDataSetChanged()
    }

    /**
     * Load-failure handler. message is ignored. The loading overlay is always hidden, and the
     * offline group is shown only when the device reports no connectivity. For example, a failure
     * while online just removes the spinner and shows no message, while a failure while offline
     * swaps the spinner for the offline message.
     */
    override fun onBooksLoadFailed(message: String?) {
        // Early exits if either group view is absent. In that case neither group changes.
        if (loadingBinding.group == null) return
        if (offlineBinding.group == null) return
        if (!requireContext().hasInternet()) {
            offlineBinding.group.visibility =
                View.VISIBLE
        }
        // This runs on both paths, so the spinner never stays up after a failure.
        loadingBinding.group.visibility = View.GONE
    }

    /**
     * No-op for the listener interface. An empty result leaves the current rows and visibility as
     * they are.
     */
    override fun onEmpty() = Unit

    /**
     * No-op. The overlay is shown by onLoading2 instead.
     */
    override fun onLoading() = Unit

    /**
     * Shows the loading group. It is hidden again by the popular onLoaded, by onBooksLoadFailed, or by
     * the offline branch in onViewCreated.
     */
    override fun onLoading2() {
        loadingBinding.group?.visibility = View.VISIBLE
    }

    /**
     * No-op. This failure signal changes nothing on screen.
     */
    override fun onFailure2(message: String?) = Unit

    /**
     * Featured-list result from OpdsClient.FeaturedListener. It replaces featuredBooks in place,
     * as the popular onLoaded does. Unlike that method, it does not touch the loading overlay.
     */
    override fun onLoaded(list: ArrayList<SearchBook>) {
        featuredBooks.clear()
        featuredBooks.addAll(list)
        featuredRecyclerViewAdapter.notifyDataSetChanged()
    }

    /**
     * Shows a FeedbooksErrorDialogFragment through childFragmentManager under the tag
     * "BookListFragment". Every call creates and shows a new dialog instance.
     */
    override fun onParseError() {
        val dialog =
            FeedbooksErrorDialogFragment()
        dialog.show(
            childFragmentManager,
            "BookListFragment",
        )
    }

    /**
     * Builds the view by hand instead of with a generated inflate call. Each required ID is looked
     * up with AppUtils.findViewByIdRecursive, and each lookup sits inside the previous one's
     * non-null branch. The first ID that is not found, in lookup order, throws
     * NullPointerException whose message ends with that ID's resource name. For example, if every
     * view up to fragmentLupinBanner is present but that banner is missing, the message names
     * fragmentLupinBanner and no binding field is set. All checks must pass before anything is
     * returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        // featuredBooks, the trending text, fragmentPremiumPending and several loading and offline
        // subviews are only checked for presence. They are not stored in any binding, so a missing
        // one still stops creation.
        val featuredBooksView = AppUtils.findViewByIdRecursive<AppCompatTextView>(view, R.id.featuredBooks)
        if (featuredBooksView != null) {
            val fragmentBuyPremiumView =
                AppUtils.findViewByIdRecursive<AppCompatTextView>(
                    view,
                    R.id.fragmentBuyPremium,
                )
            if (fragmentBuyPremiumView != null) {
                val fragmentCategoriesRecyclerViewView =
                    AppUtils.findViewByIdRecursive<RecyclerView>(
                        view,
                        R.id.fragmentCategoriesRecyclerView,
                    )
                if (fragmentCategoriesRecyclerViewView != null) {
                    val fragmentCloseButtonView =
                        AppUtils.findViewByIdRecursive<AppCompatImageView>(
                            view,
                            R.id.fragmentCloseButton,
                        )
                    if (fragmentCloseButtonView != null) {
                        val fragmentFeaturedRecyclerViewView =
                            AppUtils.findViewByIdRecursive<RecyclerView>(
                                view,
                                R.id.fragmentFeaturedRecyclerView,
                            )
                        if (fragmentFeaturedRecyclerViewView != null) {
                            val fragmentLanguageGroupView =
                                AppUtils.findViewByIdRecursive<Group>(
                                    view,
                                    R.id.fragmentLanguageGroup,
                                )
                            if (fragmentLanguageGroupView != null) {
                                val fragmentLanguageRecyclerViewView =
                                    AppUtils.findViewByIdRecursive<RecyclerView>(
                                        view,
                                        R.id.fragmentLanguageRecyclerView,
                                    )
                                if (fragmentLanguageRecyclerViewView != null) {
                                    val fragmentLanguageTextViewView =
                                        AppUtils.findViewByIdRecursive<AppCompatTextView>(
                                            view,
                                            R.id.fragmentLanguageTextView,
                                        )
                                    if (fragmentLanguageTextViewView != null) {
                                        val fragmentLupinBannerView =
                                            AppUtils.findViewByIdRecursive<AppCompatImageView>(
                                                view,
                                                R.id.fragmentLupinBanner,
                                            )
                                        if (fragmentLupinBannerView != null) {
                                            val fragmentTrendingNowView =
                                                AppUtils.findViewByIdRecursive<AppCompatTextView>(
                                                    view,
                                                    R.id.fragmentMainTrendingNowTextView,
                                                )
                                            if (fragmentTrendingNowView !=
                                                null
                                            ) {
                                                // Like every lookup here, findViewByIdRecursive
                                                // returns null on a miss, which routes control to
                                                // the matching else branch and its exception.
                                                val fragmentPopularRecyclerViewView = AppUtils.findViewByIdRecursive<RecyclerView>(view, R.id.fragmentPopularRecyclerView)

                                                if (fragmentPopularRecyclerViewView != null) {
                                                    val fragmentPremiumLoadingView = AppUtils.findViewByIdRecursive<ProgressBar>(view, R.id.fragmentPremiumLoading)

                                                    if (fragmentPremiumLoadingView != null) {
                                                        val fragmentPremiumPendingView = AppUtils.findViewByIdRecursive<AppCompatTextView>(view, R.id.fragmentPremiumPending)

                                                        if (fragmentPremiumPendingView != null) {
                                                            val fragmentSherlockBannerView = AppUtils.findViewByIdRecursive<AppCompatImageView>(view, R.id.fragmentSherlockBanner)

                                                            if (fragmentSherlockBannerView != null) {
                                                                // The root layout must be a NestedScrollView,
                                                                // otherwise this cast throws ClassCastException
                                                                // before any later check runs. binding is assigned
                                                                // here, so the lookups after this point can use
                                                                // binding.rootView.
                                                                binding =
                                                                    FragmentMainBinding(
                                                                        view as NestedScrollView,
                                                                        fragmentBuyPremiumView,
                                                                        fragmentCategoriesRecyclerViewView,
                                                                        fragmentCloseButtonView,
                                                                        fragmentFeaturedRecyclerViewView,
                                                                        fragmentLanguageGroupView,
                                                                        fragmentLanguageRecyclerViewView,
                                                                        fragmentLanguageTextViewView,
                                                                        fragmentLupinBannerView,
                                                                        fragmentPopularRecyclerViewView,
                                                                        fragmentPremiumLoadingView,
                                                                        fragmentSherlockBannerView,
                                                                    )
                                                                // Each view has one local. The loading binding
                                                                // therefore gets fragmentLoadingGroup and
                                                                // fragmentLoadingPlaceholder, and the offline
                                                                // binding gets fragmentOfflineGroup and
                                                                // fragmentOfflinePlaceholder.
                                                                val loadingGroupView = AppUtils.findViewByIdRecursive<Group>(view, R.id.fragmentLoadingGroup)

                                                                if (loadingGroupView != null) {
                                                                    val loadingPlaceholderView = AppUtils.findViewByIdRecursive<View>(view, R.id.fragmentLoadingPlaceholder)

                                                                    if (loadingPlaceholderView != null) {
                                                                        val loadingProgressView = AppUtils.findViewByIdRecursive<ProgressBar>(view, R.id.fragmentLoadingProgressView)

                                                                        if (loadingProgressView != null) {
                                                                            val fragmentLoadingSubtitleView = AppUtils.findViewByIdRecursive<AppCompatTextView>(view, R.id.fragmentLoadingSubtitle)

                                                                            if (fragmentLoadingSubtitleView != null) {
                                                                                val fragmentLoadingTitleView = AppUtils.findViewByIdRecursive<AppCompatTextView>(view, R.id.fragmentLoadingTitle)

                                                                                if (fragmentLoadingTitleView != null) {
                                                                                    // loadingBinding is assigned as soon as the main
                                                                                    // loading views pass their checks. If a later
                                                                                    // featured-loading or offline lookup fails, the
                                                                                    // exception still propagates, and offlineBinding
                                                                                    // stays uninitialised.
                                                                                    loadingBinding = HomeLoadingBinding(view, loadingGroupView, loadingPlaceholderView)
                                                                                    // The featured-loading views are searched from
                                                                                    // binding.rootView, not from view. They are only
                                                                                    // required to exist and are not kept in any binding.
                                                                                    val featuredLoadingGroupView = AppUtils.findViewByIdRecursive<Group>(binding.rootView, R.id.fragmentFeatureLoadingGroup)

                                                                                    if (featuredLoadingGroupView != null) {
                                                                                        val featuredLoadingProgressView = AppUtils.findViewByIdRecursive<ProgressBar>(binding.rootView, R.id.fragmentFeaturedLoadingProgressView)

                                                                                        if (featuredLoadingProgressView != null) {
                                                                                            val fragmentFeaturedLoadingSubtitleView = AppUtils.findViewByIdRecursive<AppCompatTextView>(binding.rootView, R.id.fragmentFeaturedLoadingSubtitle)

                                                                                            if (fragmentFeaturedLoadingSubtitleView != null) {
                                                                                                val fragmentFeaturedLoadingTitleView = AppUtils.findViewByIdRecursive<AppCompatTextView>(binding.rootView, R.id.fragmentFeaturedLoadingTitle)

                                                                                                if (fragmentFeaturedLoadingTitleView != null) {
                                                                                                    val featuredPlaceholderView = AppUtils.findViewByIdRecursive<View>(binding.rootView, R.id.fragmentLoadingFeaturedPlaceholder)

                                                                                                    if (featuredPlaceholderView != null) {
                                                                                                        val offlineGroupView = AppUtils.findViewByIdRecursive<Group>(binding.rootView, R.id.fragmentOfflineGroup)

                                                                                                        if (offlineGroupView != null) {
                                                                                                            val fragmentOfflineIconView = AppUtils.findViewByIdRecursive<AppCompatImageView>(binding.rootView, R.id.fragmentOfflineIcon)

                                                                                                            if (fragmentOfflineIconView != null) {
                                                                                                                val offlinePlaceholderView = AppUtils.findViewByIdRecursive<View>(binding.rootView, R.id.fragmentOfflinePlaceholder)

                                                                                                                if (offlinePlaceholderView != null) {
                                                                                                                    val fragmentOfflineSubtitleView = AppUtils.findViewByIdRecursive<AppCompatTextView>(binding.rootView, R.id.fragmentOfflineSubtitle)

                                                                                                                    if (fragmentOfflineSubtitleView != null) {
                                                                                                                        val fragmentOfflineTitleView = AppUtils.findViewByIdRecursive<AppCompatTextView>(binding.rootView, R.id.fragmentOfflineTitle)

                                                                                                                        if (fragmentOfflineTitleView != null) {
                                                                                                                            // Assigned last, so when onCreateView returns
                                                                                                                            // normally binding, loadingBinding and
                                                                                                                            // offlineBinding are all initialised. That is the
                                                                                                                            // state onViewCreated and the load callbacks rely
                                                                                                                            // on.
                                                                                                                            offlineBinding = HomeOfflineBinding(binding.rootView, offlineGroupView, offlinePlaceholderView)
                                                                                                                            // The single normal exit. Every other path ends in a
                                                                                                                            // throw.
                                                                                                                            return binding.rootView
                                                                                                                        } else {
                                                                                                                            // The innermost failures read resources from
                                                                                                                            // binding.rootView, while the outer ones use view.
                                                                                                                            // Each still reports the one ID that was not found.
                                                                                                                            throw NullPointerException(
                                                                                                                                "Missing required view with ID: ".plus(
                                                                                                                                    binding.rootView.resources.getResourceName(
                                                                                                                                        R.id.fragmentOfflineTitle,
                                                                                                                                    ),
                                                                                                                                ),
                                                                                                                            )
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        throw NullPointerException(
                                                                                                                            "Missing required view with ID: ".plus(
                                                                                                                                binding.rootView.resources.getResourceName(
                                                                                                                                    R.id.fragmentOfflineSubtitle,
                                                                                                                                ),
                                                                                                                            ),
                                                                                                                        )
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    throw NullPointerException(
                                                                                                                        "Missing required view with ID: ".plus(
                                                                                                                            binding.rootView.resources.getResourceName(
                                                                                                                                R.id.fragmentOfflinePlaceholder,
                                                                                                                            ),
                                                                                                                        ),
                                                                                                                    )
                                                                                                                }
                                                                                                            } else {
                                                                                                                throw NullPointerException(
                                                                                                                    "Missing required view with ID: ".plus(
                                                                                                                        binding.rootView.resources.getResourceName(
                                                                                                                            R.id.fragmentOfflineIcon,
                                                                                                                        ),
                                                                                                                    ),
                                                                                                                )
                                                                                                            }
                                                                                                        } else {
                                                                                                            throw NullPointerException(
                                                                                                                "Missing required view with ID: ".plus(
                                                                                                                    binding.rootView.resources.getResourceName(
                                                                                                                        R.id.fragmentOfflineGroup,
                                                                                                                    ),
                                                                                                                ),
                                                                                                            )
                                                                                                        }
                                                                                                    } else {
                                                                                                        throw NullPointerException(
                                                                                                            "Missing required view with ID: ".plus(
                                                                                                                binding.rootView.resources.getResourceName(
                                                                                                                    R.id.fragmentLoadingFeaturedPlaceholder,
                                                                                                                ),
                                                                                                            ),
                                                                                                        )
                                                                                                    }
                                                                                                } else {
                                                                                                    throw NullPointerException(
                                                                                                        "Missing required view with ID: ".plus(
                                                                                                            binding.rootView.resources.getResourceName(
                                                                                                                R.id.fragmentFeaturedLoadingTitle,
                                                                                                            ),
                                                                                                        ),
                                                                                                    )
                                                                                                }
                                                                                            } else {
                                                                                                throw NullPointerException(
                                                                                                    "Missing required view with ID: ".plus(
                                                                                                        binding.rootView.resources.getResourceName(
                                                                                                            R.id.fragmentFeaturedLoadingSubtitle,
                                                                                                        ),
                                                                                                    ),
                                                                                                )
                                                                                            }
                                                                                        } else {
                                                                                            throw NullPointerException(
                                                                                                "Missing required view with ID: ".plus(
                                                                                                    binding.rootView.resources.getResourceName(
                                                                                                        R.id.fragmentFeaturedLoadingProgressView,
                                                                                                    ),
                                                                                                ),
                                                                                            )
                                                                                        }
                                                                                    } else {
                                                                                        throw NullPointerException(
                                                                                            "Missing required view with ID: ".plus(
                                                                                                binding.rootView.resources.getResourceName(
                                                                                                    R.id.fragmentFeatureLoadingGroup,
                                                                                                ),
                                                                                            ),
                                                                                        )
                                                                                    }
                                                                                } else {
                                                                                    throw NullPointerException(
                                                                                        "Missing required view with ID: ".plus(
                                                                                            view.resources.getResourceName(
                                                                                                R.id.fragmentLoadingTitle,
                                                                                            ),
                                                                                        ),
                                                                                    )
                                                                                }
                                                                            } else {
                                                                                throw NullPointerException(
                                                                                    "Missing required view with ID: ".plus(
                                                                                        view.resources.getResourceName(
                                                                                            R.id.fragmentLoadingSubtitle,
                                                                                        ),
                                                                                    ),
                                                                                )
                                                                            }
                                                                        } else {
                                                                            throw NullPointerException(
                                                                                "Missing required view with ID: ".plus(
                                                                                    view.resources.getResourceName(
                                                                                        R.id.fragmentLoadingProgressView,
                                                                                    ),
                                                                                ),
                                                                            )
                                                                        }
                                                                    } else {
                                                                        throw NullPointerException(
                                                                            "Missing required view with ID: ".plus(
                                                                                view.resources.getResourceName(
                                                                                    R.id.fragmentLoadingPlaceholder,
                                                                                ),
                                                                            ),
                                                                        )
                                                                    }
                                                                } else {
                                                                    throw NullPointerException(
                                                                        "Missing required view with ID: ".plus(
                                                                            view.resources.getResourceName(
                                                                                R.id.fragmentLoadingGroup,
                                                                            ),
                                                                        ),
                                                                    )
                                                                }
                                                            } else {
                                                                throw NullPointerException(
                                                                    "Missing required view with ID: ".plus(
                                                                        view.resources.getResourceName(
                                                                            R.id.fragmentSherlockBanner,
                                                                        ),
                                                                    ),
                                                                )
                                                            }
                                                        } else {
                                                            throw NullPointerException(
                                                                "Missing required view with ID: ".plus(
                                                                    view.resources.getResourceName(
                                                                        R.id.fragmentPremiumPending,
                                                                    ),
                                                                ),
                                                            )
                                                        }
                                                    } else {
                                                        throw NullPointerException(
                                                            "Missing required view with ID: ".plus(
                                                                view.resources.getResourceName(
                                                                    R.id.fragmentPremiumLoading,
                                                                ),
                                                            ),
                                                        )
                                                    }
                                                } else {
                                                    throw NullPointerException(
                                                        "Missing required view with ID: ".plus(
                                                            view.resources.getResourceName(
                                                                R.id.fragmentPopularRecyclerView,
                                                            ),
                                                        ),
                                                    )
                                                }
                                            } else {
                                                throw NullPointerException(
                                                    "Missing required view with ID: ".plus(
                                                        view.resources.getResourceName(
                                                            R.id.fragmentMainTrendingNowTextView,
                                                        ),
                                                    ),
                                                )
                                            }
                                        } else {
                                            throw NullPointerException(
                                                "Missing required view with ID: ".plus(
                                                    view.resources.getResourceName(
                                                        R.id.fragmentLupinBanner,
                                                    ),
                                                ),
                                            )
                                        }
                                    } else {
                                        throw NullPointerException(
                                            "Missing required view with ID: ".plus(
                                                view.resources.getResourceName(
                                                    R.id.fragmentLanguageTextView,
                                                ),
                                            ),
                                        )
                                    }
                                } else {
                                    throw NullPointerException(
                                        "Missing required view with ID: ".plus(
                                            view.resources.getResourceName(
                                                R.id.fragmentLanguageRecyclerView,
                                            ),
                                        ),
                                    )
                                }
                            } else {
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                        view.resources.getResourceName(
                                            R.id.fragmentLanguageGroup,
                                        ),
                                    ),
                                )
                            }
                        } else {
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                    view.resources.getResourceName(
                                        R.id.fragmentFeaturedRecyclerView,
                                    ),
                                ),
                            )
                        }
                    } else {
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                view.resources.getResourceName(
                                    R.id.fragmentCloseButton,
                                ),
                            ),
                        )
                    }
                } else {
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(
                                R.id.fragmentCategoriesRecyclerView,
                            ),
                        ),
                    )
                }
            } else {
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        view.resources.getResourceName(
                            R.id.fragmentBuyPremium,
                        ),
                    ),
                )
            }
        } else {
            // Outermost failure: featuredBooks is looked up first, so its absence is reported
            // before any other missing view.
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.featuredBooks,
                    ),
                ),
            )
        }
    }

    /**
     * Runs after onCreateView on every view creation, including a rebuild after the view is
     * destroyed while the fragment instance lives on. All listeners, adapters and observers are
     * therefore set up again for the new views here.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The premium block runs only when a context exists and ApiPrefs returns preferences.
        // Otherwise no premium click handler is set and the offer views keep their layout
        // visibility.
        if (context != null && ApiPrefs.getPreferences(requireContext()) != null) {
            // SHOW_PREMIUM_OFFER defaults to true, so the offer is shown until something stores
            // false under that key.
            val showPremiumOffer =
                ApiPrefs.getPreferences(requireContext())!!.getBoolean("SHOW_PREMIUM_OFFER", true)
            if (showPremiumOffer) {
                // Buy click: it notifies the host, then replaces the close button with the premium
                // progress view, so the offer cannot be dismissed while a purchase is in progress.
                binding.fragmentBuyPremium
                    .setOnClickListener(
                        ClickWrapper {
                            listener?.onPremiumClick()
                            binding.fragmentCloseButton?.visibility =
                                View.GONE
                            binding.fragmentPremiumLoading?.visibility =
                                View.VISIBLE
                        },
                    )
                // Close click: it asks in a dialog whether to show the offer again later, and
                // hides the offer at once without waiting for the answer.
                binding.fragmentCloseButton
                    .setOnClickListener(
                        ClickWrapper {
                            // context?.run skips the dialog when the fragment is detached. Inside
                            // the block, this is the Context, which is why the decline listener
                            // receives this.
                            context?.run {
                                val builder =
                                    AlertDialog
                                        .Builder(this)

                                // The dialog has two buttons: the positive one uses
                                // RemindLaterClickListener and the negative one uses an
                                // OfferDeclineClickListener built with the context.
                                builder.setTitle("Premium offer")
                                builder.setMessage("Show this offer later?")
                                builder.setPositiveButton("Yes, Remind me Later", RemindLaterClickListener)
                                builder.setNegativeButton("No", OfferDeclineClickListener(this))

                                // Create and show the dialog box with the specified options
                                val dialog = builder.create()
                                dialog.show()
                            }
                            // This runs whether or not the dialog was shown, so the offer views
                            // are gone on every close tap.
                            hidePremiumOffer()
                        },
                    )
            } else {
                // Offer turned off in preferences: the offer views are hidden and no premium click
                // handlers are set.
                hidePremiumOffer()
            }
        }
        // Restores the overlay from client state rather than from layout defaults. For example, if
        // the view is rebuilt while retrofitOpds.featuredLoading is still true, the spinner
        // appears again. Once it is false, the overlay stays hidden.
        loadingBinding.group.visibility =
            if (retrofitOpds.featuredLoading) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // Each RecyclerView gets a new layout manager on every view creation, because a layout
        // manager cannot be shared between RecyclerViews. The adapters themselves are reused from
        // onCreate.
        binding.fragmentPopularRecyclerView.layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false,
            )
        binding.fragmentPopularRecyclerView.adapter =
            popularRecyclerViewAdapter

        binding.fragmentFeaturedRecyclerView.layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false,
            )
        binding.fragmentFeaturedRecyclerView.adapter =
            featuredRecyclerViewAdapter

        // The category grid uses MainFragmentRecyclerLayoutManager, built with this fragment and
        // the context, instead of a LinearLayoutManager.
        binding.fragmentCategoriesRecyclerView.layoutManager =
            MainFragmentRecyclerLayoutManager(
                this,
                context,
            )
        // A new GenreAdapter is built from Category.getAll() on each view creation, with this
        // fragment as its GenreClickListener.
        binding.fragmentCategoriesRecyclerView.adapter =
            GenreAdapter(
                Category.getAll(),
                this,
            )

        // Each banner gets its own ClickWrapper. fragmentSherlockBanner reports onSherlockBannerClick, and
        // fragmentLupinBanner runs LupinBannerClickAction.
        binding.fragmentSherlockBanner
            .setOnClickListener(
                ClickWrapper { listener?.onSherlockBannerClick() },
            )
        // The Lupin banner's ClickWrapper wraps a LupinBannerClickAction built with this fragment,
        // unlike the Sherlock banner's inline lambda.
        binding.fragmentLupinBanner
            .setOnClickListener(
                ClickWrapper(
                    LupinBannerClickAction(
                        this,
                    ),
                ),
            )

        // Offline at view creation: the spinner is replaced by the offline message and nothing is
        // requested further down. Tapping the offline placeholder runs LoadOfflineBooksAction
        // built with this fragment.
        if (requireContext().hasInternet() == false) {
            loadingBinding.group.visibility = View.GONE
            offlineBinding.group.visibility = View.VISIBLE

            // Only the placeholder receives the click handler. The offline group itself has none.
            val placeholderView = offlineBinding.fragmentOfflinePlaceholder
            placeholderView.setOnClickListener(
                ClickWrapper(
                    LoadOfflineBooksAction(
                        this,
                    ),
                ),
            )
        } else {
            // When online, the offline group stays hidden until onBooksLoadFailed finds no connectivity.
            offlineBinding.group.visibility = View.GONE
        }
        // The ViewModel is scoped to this fragment, so the same HomeViewModel instance is returned
        // each time the view is rebuilt.
        val homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        // Observing with viewLifecycleOwner ties each observer to the current view. When the view
        // is destroyed the observers are removed, so registering again in the next onViewCreated
        // does not stack duplicates.
        homeViewModel.popularBooks.observe(viewLifecycleOwner, PopularObserver(this))
        homeViewModel.featuredBooks.observe(viewLifecycleOwner, FeaturedObserver(this))

        // Connectivity is checked again here. Loads start only when online, so in the offline case
        // the rows keep whatever the retained lists already held.
        if (requireContext().hasInternet()) {
            // The popular list is parsed from the bundled asset top_books_xml.xml, not fetched.
            // use closes the reader even if readText throws, and the whole file is read into one
            // String on the calling thread before parseBooks gets it. A missing asset makes open
            // throw IOException.
            retrofitOpds.parseBooks(
                resources.assets.open("top_books_xml.xml").reader()
                    .use { it.readText() },
                this,
            )
            // Starts the featured request with this fragment as FeaturedListener. Its result fills
            // featuredBooks through the one-argument onLoaded.
            retrofitOpds.loadFeatured(this)
        }
    }

    /**
     * Creates a fragment with no arguments bundle. All of its state is built in the lifecycle
     * methods above.
     */
    companion object
    { fun newInstance() = HomeFragment() }
}
