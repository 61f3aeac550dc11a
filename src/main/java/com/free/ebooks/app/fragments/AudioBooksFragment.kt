/*
 * Shows a horizontal row of popular audiobooks, a row of categories and a banner, and passes the
 * user's choices to the hosting activity through CategoryListener. onCreateView must run before
 * onViewCreated, because onViewCreated uses the bindings it sets. onViewCreated then creates an
 * AudioBookRepository with this fragment as its callbacks and starts the load. The repository
 * answers through showLoading, showError or showAudioBooks, which switch the loading and offline
 * groups and install the list adapter. Tapping a book either resumes saved playback through the
 * media session or opens the book's own screen.
 */
package com.free.ebooks.app.fragments

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.books.ui.AudioBooksAdapter
import app.books.ui.CategoryAdapter
import app.books.ui.OnMoreClickListener
import app.books.ui.OnBookClickListener
import app.binding.FragmentAudioBooksBinding
import app.binding.GroupedViewsAltBinding
import app.binding.GroupedViewsBinding
import app.listeners.ClickWrapper
import app.mediaplayer.MediaPlayerSheet
import app.model.Book
import app.audiobooks.search.AudioBookRepository
import app.audiobooks.fragments.OfflineRetryClick
import network.hasInternet

import com.free.ebooks.app.activities.AudiobookActivityNew
import com.free.ebooks.app.audiobooks.model.AudioBookCategory
import com.free.ebooks.app.mediaplayer.PlaybackAction

import java.util.ArrayList

class AudioBooksFragment : Fragment(), AudioBookRepository.LoadCallbacks,
    OnBookClickListener,
    CategoryAdapter.CategoryClickListener,
    OnMoreClickListener {

    /**
     * Share of the category list's width given to each item; a 1000px list makes each item 320px
     * wide.
     */
    val widthRatio = 0.32f

    companion object
    { fun newInstance() = AudioBooksFragment() }

    var popularAdapter: AudioBooksAdapter? = null
    lateinit var retrofitAudioBooks: AudioBookRepository
    lateinit var bindings: FragmentAudioBooksBinding
    lateinit var loadingBindings: GroupedViewsBinding
    lateinit var offlineBindings: GroupedViewsAltBinding

    /**
     * Set in onAttach by casting the host context, so a host that does not implement
     * CategoryListener fails there with a ClassCastException.
     */
    lateinit var categoryListener : CategoryListener
    interface CategoryListener{
        fun onSeeAllClicked()
        fun onCategorySelected(category: AudioBookCategory)
        fun onBannerClicked()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        categoryListener = context as CategoryListener
        Log.d("AudioBookFragment", "onAttach")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both grouped bindings bind to the same root as the main binding, so all three find their
        // views inside this fragment's layout.
        return FragmentAudioBooksBinding.inflate(inflater, container, false).let {
            bindings = it
            loadingBindings = GroupedViewsBinding.bind(it.root)
            offlineBindings = GroupedViewsAltBinding.bind(bindings.root)
            bindings.root
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The call may be null, so cancelling is skipped when no request is held.
        retrofitAudioBooks.call?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Checks the connection once, when the view is created; the offline placeholder's click is
        // handled by OfflineRetryClick with this fragment.
        if (!requireContext().hasInternet()) {
            loadingBindings.fragmentLoadingGroup.visibility = View.GONE
            offlineBindings.fragmentOfflineGroup.visibility = View.VISIBLE
            offlineBindings.fragmentOfflinePlaceholder.setOnClickListener(ClickWrapper(OfflineRetryClick(this)))
        } else {
            offlineBindings.fragmentOfflineGroup.visibility = View.GONE
        }


        // A new repository is built each time the view is created, with this fragment receiving
        // its results.
        retrofitAudioBooks = AudioBookRepository(requireContext(), this)
        bindings.fragmentAudioBookPopularRecycler.let {
            it.layoutManager = LinearLayoutManager(
                context, RecyclerView.HORIZONTAL, false
            )

            // The loading group stays visible until the repository reports that it has loaded.
            loadingBindings.fragmentLoadingGroup.visibility =
                if(retrofitAudioBooks.loaded) View.GONE else View.VISIBLE


            // popularAdapter is a fragment field and outlives the view, so a rebuilt view gets the
            // earlier list at once.
            popularAdapter?.let { a ->
                it.adapter = a
            }

        }

        bindings.fragmentAudioBooksCategoriesRecyclerView.let {
            it.layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false){
                // Each category item takes a fixed share of the list width
                override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
                    lp.width = (width.times(widthRatio)).toInt()
                    return true
                }
            }
            it.adapter = CategoryAdapter(
                AudioBookCategory.audioBookCategoryList,
                this
            )
        }

        bindings.fragmentAudioSherlockBanner.setOnClickListener(ClickWrapper {
            categoryListener.onBannerClicked()
        })

        // Starts the load; the result comes back through one of the three callbacks below.
        retrofitAudioBooks.fetchList(10)


    }

    override fun showLoading() {
        loadingBindings.fragmentLoadingGroup?.visibility = View.VISIBLE
    }

    /**
     * The message is not shown; the offline group appears only when there is no connection, and
     * nothing changes once the fragment has no context.
     */
    override fun showError(message: String?) {
        context?.let {
            if(!it.hasInternet())
                offlineBindings.fragmentOfflineGroup.visibility = View.VISIBLE
            loadingBindings.fragmentLoadingGroup.visibility = View.GONE
        }
    }

    override fun showAudioBooks(list: ArrayList<Book>, message: String?) {
        loadingBindings.fragmentLoadingGroup?.visibility = View.GONE
        // A new adapter replaces the old one on each delivery; this fragment serves as both its
        // book and more-click listener.
        popularAdapter = AudioBooksAdapter(
            list, retrofitAudioBooks, this, this, true
        )

        bindings.fragmentAudioBookPopularRecycler?.let {
            it.adapter = popularAdapter
        }
    }

    override fun onCategoryClicked(category: AudioBookCategory) {
        categoryListener.onCategorySelected(category)
    }

    override fun onMoreClick() {
        categoryListener.onSeeAllClicked()
    }

    override fun onBookClicked(book: Book) {
        book?.let {

            // Books without saved progress open in AudiobookActivityNew instead.
            if(it.hasSavedProgress()){
                // Returns null when the activity has no media controller set; in that case
                // playback is not started, but the sheet is still shown.
                val controller = MediaControllerCompat.getMediaController(context as Activity)
                if (controller != null) {
                    val transportControls = controller.transportControls
                    // The media id is an https URI built from the saved location, and the bundle
                    // carries a ContinueListenAudiobook action for the player.
                    val uri = Uri.parse("https://" + it.progress!!.location)
                    val bundle = Bundle()
                    bundle.putParcelable("audiobook.part.action.key", PlaybackAction.ContinueListenAudiobook(it))
                    transportControls.playFromMediaId(uri.toString(), bundle)
                }
                val playerSheet = MediaPlayerSheet()
                fragmentManager?.let { manager ->
                    playerSheet.show(manager, "MediaPlayerFragment")
                }
            }

            else
                AudiobookActivityNew.launch(
                    requireContext(), it
                )
        }
    }
}
