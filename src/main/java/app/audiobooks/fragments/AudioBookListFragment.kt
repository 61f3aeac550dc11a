/*
 * Shows a list of audiobooks for either one category, found by a subject query, or the popular
 * list, and loads further pages as the user scrolls. onCreate reads the data type and category
 * from the arguments that newInstance writes. onViewCreated then builds an AudioBookRepository
 * wired to loadCallbacks and starts the first query. The first page arrives in showAudioBooks,
 * which creates the adapter and stores nextPageUrl; when the adapter binds its last row,
 * onLastItemBound requests that URL, and pageCallback appends the results. A null nextPageUrl
 * stops paging, and onDetach cancels the repository's pending loader.
 */
package app.audiobooks.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.activities.AudiobookActivityNew
import com.free.ebooks.app.activities.MainActivity
import com.free.ebooks.app.audiobooks.model.AudioBookCategory
import app.audiobooks.search.AudioBookRepository
import app.audiobooks.search.AudioBookRepository.LoadCallbacks
import app.audiobooks.search.AudioBookRepository.ResultsListener
import app.binding.FragmentBookListBinding
import app.books.ui.OnBookClickListener
import app.books.ui.SearchBooksAdapter
import app.listeners.ClickWrapper
import app.model.Book

class AudioBookListFragment : Fragment(), OnBookClickListener,
    SearchBooksAdapter.OnLastItemBoundListener {

    /**
     * Created anew in every onViewCreated; lateinit, so onDetach has to check isInitialized
     * because the fragment can detach before any view was made.
     */
    lateinit var retrofitAudioBooks: AudioBookRepository
    /**
     * Set in onAttach with a hard cast, so a host that does not implement BookListHost throws
     * ClassCastException there.
     */
    private var listener: BookListHost? = null
    /**
     * URL of the next page from the latest response; null means no further page or the user closed
     * the failed-load banner, and onLastItemBound then does nothing.
     */
    private var nextPageUrl: String? = null
    /**
     * Kept across view recreation so onViewCreated can show the old rows at once, until the fresh
     * query there replaces it through showAudioBooks.
     */
    var adapter: SearchBooksAdapter? = null
    private var category: AudioBookCategory? = null
    /**
     * Controls only whether binding.extraCategory is shown for a category list.
     */
    private var categoryNameExt = false
    lateinit var fragmentDataType: FragmentDataType
    lateinit var binding: FragmentBookListBinding


    /**
     * The as? cast lets a host other than MainActivity skip the interstitial while the book still
     * opens.
     */
    override fun onBookClicked(book: Book) {
        AudiobookActivityNew.launch(requireContext(), book)
        (activity as? MainActivity)?.showInterstitialAd()
    }

    override fun onLastItemBound() {
        Log.d("AudioBookListFragment", "Load more audiobooks ------------>")
        // Also run by the retry button, so it shows the load-more spinner, hides the failure
        // banner and re-requests the same stored URL, with the result going to pageCallback.
        nextPageUrl?.let { nextPageUrl ->
            view?.findViewById<View>(R.id.fragmentBookListLoadMoreGroup)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.fragmentBookListLoadMoreFailedGroup)?.visibility =
                View.GONE
            retrofitAudioBooks.loadPage(nextPageUrl, pageCallback)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d("AudioBookListFragment", "AudioBookList onAttach")
        listener = context as BookListHost
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("AudioBookListFragment", "AudioBookList onCreate")
        arguments?.let {
            // Every newInstance overload puts "data_type", so this cast to the enum is expected to
            // succeed when arguments exist.
            fragmentDataType = it.get("data_type") as FragmentDataType
        }

        if (fragmentDataType == FragmentDataType.CATEGORY) {
            arguments?.let {
                // Only the category newInstance puts "category_data": otherwise category stays null.
                category = it.get("category_data") as AudioBookCategory?
                categoryNameExt = it.getBoolean("category_name_ext")

            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBookListBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener?.onAudioBookListDetached()

        // Reached even if onViewCreated never ran, which would leave the lateinit repository
        // unset.
        if (this::retrofitAudioBooks.isInitialized) {
            retrofitAudioBooks.urlLoader?.cancel()

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Only CATEGORY and POPULAR show the spinner and start a load below; SEARCH and FEATURED
        // leave it hidden and start nothing here.
        binding.loadingGroup.visibility = View.GONE

        if (fragmentDataType == FragmentDataType.CATEGORY) {
            binding.loadingGroup.visibility = View.VISIBLE
            binding.categoryName.visibility = View.VISIBLE
            binding.categoryName.text = category?.name
            binding.extraCategory.visibility = if (categoryNameExt) View.VISIBLE else View.GONE
        } else if (fragmentDataType == FragmentDataType.POPULAR) {
            binding.loadingGroup.visibility = View.VISIBLE
        }

        // A surviving adapter already holds rows, so the spinner is hidden again even though a new
        // load still starts below.
        adapter?.let {
            binding.recyclerView.adapter = it
            binding.loadingGroup.visibility = View.GONE
        }

        view.findViewById<View>(R.id.fragmentBookListLoadMoreFailedRetryButton)
            .setOnClickListener(
                ClickWrapper {
                    onLastItemBound()
                }
            )

                                                        // Clearing nextPageUrl stops paging until a new
                                                        // first page sets it again.
                                                        view.findViewById<View>(R.id.fragmentBookListLoadMoreFailedClose).setOnClickListener(ClickWrapper     {
                view.findViewById<View>(R.id.fragmentBookListLoadMoreFailedGroup).visibility =
                    View.GONE
                nextPageUrl = null
            })

        retrofitAudioBooks = AudioBookRepository(requireContext(), loadCallbacks)


        if (fragmentDataType == FragmentDataType.CATEGORY) {
            category?.let {
                // For a category whose query is poetry, this sends "subject:(poetry) AND
                // collection:librivoxaudio AND -creator:(LibriVox* OR cover*)"; a null category
                // starts no search.
                retrofitAudioBooks.searchBooks(
                    "subject:(${it.query}) AND collection:librivoxaudio AND -creator:(LibriVox* OR cover*)"
                )
            }
        } else if (fragmentDataType == FragmentDataType.POPULAR) {
            retrofitAudioBooks.loadPopular()
        }
    }


    /**
     * Built when the fragment is constructed but touches the lateinit binding, so the repository
     * must call it only after onCreateView.
     */
    val loadCallbacks = object : LoadCallbacks {
        override fun showLoading() {
            binding.loadingGroup?.visibility = View.VISIBLE
        }

        override fun showError(errorMessage: String?) {
            binding.loadingGroup?.visibility = View.GONE
            context?.let { Toast.makeText(it, "Error: $errorMessage", Toast.LENGTH_LONG).show() }
        }

        // Replaces the adapter on every first page, dropping rows that earlier page loads
        // appended; an empty list still installs an empty adapter after the toast.
        override fun showAudioBooks(audioBooks: ArrayList<Book>, nextPageUrl: String?) {
            adapter = SearchBooksAdapter(
                audioBooks,
                this@AudioBookListFragment,
                retrofitAudioBooks,
                this@AudioBookListFragment
            )

            this@AudioBookListFragment.nextPageUrl = nextPageUrl
            if (audioBooks.size == 0) {
                Toast.makeText(
                    requireContext(), "Nothing found :(", Toast.LENGTH_LONG
                ).show()
            }
            binding.loadingGroup?.visibility = View.GONE
            binding.recyclerView?.adapter = adapter
        }
    }

    private val pageCallback = object : ResultsListener {
        override fun onResults(list: ArrayList<Book>, nextPageUrl: String?) {
            // With no adapter yet the rows are dropped, but nextPageUrl is still updated;
            // notifyDataSetChanged redraws every row, not just the new ones.
            adapter?.books?.addAll(list)
            adapter?.notifyDataSetChanged()
            this@AudioBookListFragment.nextPageUrl = nextPageUrl
            view?.findViewById<View>(R.id.fragmentBookListLoadMoreGroup)?.visibility = View.GONE
            view?.findViewById<View>(R.id.fragmentBookListLoadMoreFailedGroup)?.visibility =
                View.GONE
        }

        // nextPageUrl is left unchanged, so the retry button asks for the same page again.
        override fun onError(error: String?) {
            view?.findViewById<View>(R.id.fragmentBookListLoadMoreGroup)?.visibility = View.GONE
            view?.findViewById<View>(R.id.fragmentBookListLoadMoreFailedGroup)?.visibility =
                View.VISIBLE
            context?.let {
                Toast.makeText(
                    it,
                    "Error : $error", Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(dataType: FragmentDataType): AudioBookListFragment {
            val fragment = AudioBookListFragment()
            val args = Bundle()
            args.putSerializable("data_type", dataType)
            args.putBoolean("category_name_ext", fragment.categoryNameExt)
            fragment.arguments = args
            return fragment
        }


        /** A category list; categoryNameExt shows the banner line above it. */
        @JvmStatic
        fun newInstance(dataType: FragmentDataType, category: AudioBookCategory?, categoryNameExt: Boolean) =
            newInstance(dataType).apply {
                // requireArguments cannot fail here because the one-argument overload has already
                // set the arguments.
                requireArguments().putParcelable("category_data", category)
                requireArguments().putBoolean("category_name_ext", categoryNameExt)
            }
    }
}
