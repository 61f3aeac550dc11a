/*
 * Shows two lists: books from a Realm query on SearchBook with a non-empty diskFilePath, and every
 * stored audiobook Book, each backed by live Realm results with a change listener. The queries and
 * adapters are built in onCreate, so the adapters must exist before onViewCreated attaches them to
 * the two RecyclerViews. Taps open BookActivity or AudiobookActivityNew, followed by an
 * interstitial ad when the host is MainActivity.
 */
package app.audiobooks.fragments

import app.books.ui.BookSelectedListener
import app.books.ui.OnBookClickListener
import app.books.ui.UserBooksAdapter
import app.books.ui.UserAudioBooksAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.activities.AudiobookActivityNew
import com.free.ebooks.app.activities.BookActivity
import com.free.ebooks.app.activities.MainActivity
import com.free.ebooks.app.fragments.LibraryFragmentUserAudiobooksLayoutManager as UserAudiobooksLayoutManager
import app.repository.BookRepository.realm
import app.binding.NestedListBinding
import app.model.Book
import app.model.SearchBook

/**
 * This fragment shows two lists: the user's books and the user's audiobooks.
 */
class LibraryTabFragment : Fragment(), BookSelectedListener, OnBookClickListener {

    /**
     * Set in onCreateView and first read in onViewCreated; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var binding: NestedListBinding

    lateinit var usersBooksRecyclerViewAdapter: UserBooksAdapter
    /**
     * Built with a reference to this fragment at construction, but only registered on the query
     * results in onCreate.
     */
    private val booksChangeListener = BooksChangeListener(this)

    lateinit var usersAudiobookRecyclerViewAdapter: UserAudioBooksAdapter
    private val audiobooksChangeListener = AudiobooksChangeListener(this)


    /**
     * The safe cast skips the ad when the host is not MainActivity or the fragment is detached.
     */
    override fun onBookSelected(book: SearchBook) {
        BookActivity.start(requireContext(), book)
        (activity as? MainActivity)?.showInterstitialAd()
    }

    /*
     * Responds to user touches on a users Audiobooks item
     */
    override fun onBookClicked(book: Book) {
        // Unlike onBookSelected, requireActivity throws here if the fragment is not attached.
        AudiobookActivityNew.launch(requireContext(), book)
        (requireActivity() as? MainActivity)?.showInterstitialAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Realm's isNotEmpty drops both null and empty paths, so only books with a stored file
        // path are listed.
        val results = realm
            .where(SearchBook::class.java)
            .isNotEmpty("diskFilePath")
            .findAll()
            .apply{
                addChangeListener(booksChangeListener)
            }
        usersBooksRecyclerViewAdapter = UserBooksAdapter(results, this)

        // No filter is applied, so every Book in the Realm becomes an item.
        val audiobookResults = realm
                .where(Book::class.java)
                .findAll()
                .apply{
                    addChangeListener(audiobooksChangeListener)
                }
        usersAudiobookRecyclerViewAdapter = UserAudioBooksAdapter(audiobookResults, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_library, container, false)
        binding = NestedListBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.bottomRecyclerView.run {
            layoutManager = LinearLayoutManager(
                this@LibraryTabFragment.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = usersBooksRecyclerViewAdapter
        }

        // The empty-state group is shown only if the list has no items when the view is created.
        // The ?. skips this when the layout lacks the group.
        if (usersBooksRecyclerViewAdapter.itemCount == 0) {
            binding.bottomGroup?.visibility = View.VISIBLE
        }

        binding.topRecyclerView.run {
            layoutManager = UserAudiobooksLayoutManager(this@LibraryTabFragment.context)
            adapter = usersAudiobookRecyclerViewAdapter
        }

        if (usersAudiobookRecyclerViewAdapter.itemCount == 0) {
            binding.topGroup?.visibility = View.VISIBLE
        }
    }

    /**
     * Creates the fragment with no arguments.
     */
    companion object
    { fun newInstance() = LibraryTabFragment() }
}
