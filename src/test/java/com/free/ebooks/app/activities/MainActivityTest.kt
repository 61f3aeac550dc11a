/*
 * Drives MainActivity, the catalogue screen, under Robolectric. Each test opens it on a ViewState
 * passed in the intent, against a CatalogueServer that the StandInCatalogue rule serves, with the
 * media shadows of PlayerSession.kt installed so the audiobook player can be reached. Lists are
 * read by laying a RecyclerView out at a fixed size and collecting one text view per row. Pages
 * that arrive later are waited for with await, each block yielding null until its condition holds.
 * PlayerSession.bind runs before every test, so the screen's media browser always finds a
 * recording session.
 */
package com.free.ebooks.app.activities

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.books.ui.AudioBooksAdapter
import app.model.ReadingProgress
import app.repository.BookRepository
import catalogue.CatalogueServer
import catalogue.StandInCatalogue
import catalogue.await
import com.ebooksstudio.free.books.R
import com.free.ebooks.app.mediaplayer.PlaybackAction
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestTransportControls::class, TestMediaController::class, TestMediaSession::class])
class MainActivityTest {

    /**
     * Answers the catalogue's requests; one test stops it to make every list request fail, and
     * another uses its url for a cover link.
     */
    private val server = CatalogueServer()
    @get:Rule val catalogue = StandInCatalogue(server)
    /**
     * Set by open; screen reads whichever activity was built last, so after a second open it
     * refers to the new one.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val screen get() = controller.get()

    @Before
    fun start() {
        // Picasso is set up by its content provider, which Robolectric does not start by itself,
        // so this registers it before any screen loads a cover.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        PlayerSession.bind()
    }

    private fun open(state: ViewState): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("SOURCE_TYPE_KEY", state)
        // setup() runs create, start and resume, so the fragments of the asked page exist when
        // open returns.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return screen
    }

    /**
     * A RecyclerView creates child views only after measure and layout, so it is laid out at 1000
     * by 4000 pixels first; only rows that fit that height are read, and rows lacking the given id
     * are dropped by mapNotNull.
     */
    private fun titles(list: RecyclerView, id: Int): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    private fun view(id: Int): View? = screen.findViewById(id)

    /** Each section card asks for its page: the pager opens on it under its title. */
    @Test
    fun opensOnTheAskedPage() {
        open(ViewState.Library)
        // The pager is checked by index: Library must land on position 2, and the title text must
        // follow the page.
        assertEquals(2, screen.binding.viewPager.currentItem)
        assertEquals("Library", screen.binding.titleText.text)
    }

    /** The e-books tab: the popular row from the bundled feed, the featured row from the catalogue. */
    @Test
    fun homeShowsPopularAndFeaturedRows() {
        open(ViewState.Books)
        val popular = view(R.id.fragmentPopularRecyclerView) as RecyclerView
        // The popular row is read at once, with no await, while the featured row below waits for
        // the catalogue.
        assertEquals("The Adventures of Sherlock Holmes", titles(popular, R.id.vhPopularTitle).first())
        val featured = view(R.id.fragmentFeaturedRecyclerView) as RecyclerView
        // The block yields null while the featured row is empty, so the test goes on only once the
        // catalogue has answered.
        await { titles(featured, R.id.vhPopularTitle).takeIf { it.isNotEmpty() } }
        popular.getChildAt(0).performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(BookActivity::class.java.name, opened.component!!.className)
        // The book travels as a Parcelable extra under "book.extra"; reading its title back shows
        // the whole object crossed the intent.
        assertEquals("The Adventures of Sherlock Holmes", opened.getParcelableExtra<app.model.SearchBook>("book.extra")!!.title)
    }

    /** A genre tile opens its list in the container; its last row brings the next page. */
    @Test
    fun aGenreOpensItsListWhichPagesOn() {
        open(ViewState.Books)
        val genres = view(R.id.fragmentCategoriesRecyclerView) as RecyclerView
        // Laying the genre list out creates its rows, which the click on child 0 needs.
        titles(genres, R.id.vhCategoryTitle)
        genres.getChildAt(0).performClick()
        // The list fragment is added after the click, so view returns null until it exists.
        val list = await { view(R.id.fragmentBookListRecyclerView) as RecyclerView? }
        assertEquals("Mystery & Detective", (view(R.id.categoryName) as TextView).text)
        await { titles(list, R.id.vhSearchTitle).takeIf { it.size == 3 } }
    }

    /** A genre's list sent to the back stack lets go of its observers with its view. */
    @Test
    fun aGenreListOnTheBackStackKeepsNoObservers() {
        open(ViewState.Books)
        // Calls the screen's click handler directly with the first genre instead of going through
        // a tile.
        screen.onCategoryClick(app.model.Category.getAll()[0])
        val fragment = await { screen.supportFragmentManager.fragments.filterIsInstance<app.banners.CategoryBookListFragment>().firstOrNull() }
        await { fragment.viewModel.shownBooks.value?.takeIf { it.size == 3 } }
        // Opening the new books list replaces the genre list, which goes to the back stack with
        // its view destroyed.
        screen.onFeaturedMoreClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, fragment.view)
        // No observers on shownBooks once the view is gone shows they were tied to the view's
        // lifecycle, not the fragment's.
        assertFalse(fragment.viewModel.shownBooks.hasObservers())
    }

    /** Closing the premium card asks "later?": "No" keeps the card away on the next visit. */
    @Test
    fun aDeclinedPremiumCardStaysHidden() {
        open(ViewState.Books)
        assertTrue(view(R.id.fragmentBuyPremium)!!.isVisible)
        // The close button hides the card at once, before the dialog is answered.
        view(R.id.fragmentCloseButton)!!.performClick()
        assertFalse(view(R.id.fragmentBuyPremium)!!.isVisible)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first activity is destroyed before the second open, so the second visit sees only
        // what the first one stored.
        controller.pause().stop().destroy()
        open(ViewState.Books)
        assertFalse(view(R.id.fragmentBuyPremium)!!.isVisible)
    }

    /** The featured row's "more" (shown past its first 20 books) opens the whole list of new books. */
    @Test
    fun moreOnTheFeaturedRowOpensNewBooks() {
        open(ViewState.Books)
        screen.onFeaturedMoreClick()
        val list = await { view(R.id.fragmentBookListRecyclerView) as RecyclerView? }
        assertTrue(screen.supportFragmentManager.fragments.any { it is app.banners.NewBooksFragment })
        await { titles(list, R.id.vhSearchTitle).takeIf { it.isNotEmpty() } }
    }

    /** A page that failed (as BookListViewModelTest makes one fail) shows the card: retry asks for the page again, close drops it. */
    @Test
    fun theFailureCardRetriesAndCloses() {
        open(ViewState.Books)
        screen.onCategoryClick(app.model.Category.getAll()[0])
        val fragment = await { screen.supportFragmentManager.fragments.filterIsInstance<app.banners.CategoryBookListFragment>().firstOrNull() }
        val model = fragment.viewModel
        await { model.shownBooks.value?.takeIf { it.size == 3 } }
        val card = view(R.id.fragmentBookListLoadMoreFailedGroup)!!
        // Setting pendingLoad and loadMoreFailed by hand puts the model into the state a failed
        // page request leaves, with a page URL for retry to ask for.
        model.pendingLoad = "publicdomain/browse/top.atom?cat=FBFIC022000&page=2"
        model.loadMoreFailed.value = true
        assertTrue(card.isVisible)
        view(R.id.fragmentBookListLoadMoreFailedRetryButton)!!.performClick()
        // The retry click sets loadingMore and hides the card at once, before the request has
        // finished.
        assertEquals(true, model.loadingMore.value)
        assertFalse(card.isVisible)
        // Waits for the retried request to end, so the failure set next is not overwritten by that
        // request's outcome.
        await { model.loadingMore.value?.takeIf { !it } }
        model.pendingLoad = "publicdomain/browse/top.atom?cat=FBFIC022000&page=2"
        model.loadMoreFailed.value = true
        view(R.id.fragmentBookListLoadMoreFailedClose)!!.performClick()
        assertFalse(card.isVisible)
        // Closing the card clears pendingLoad, so no retry is left waiting.
        assertEquals(null, model.pendingLoad)
    }

    /** Search on the e-books page lists what the catalogue finds; nothing found is the empty state; collapsing removes the list. */
    @Test
    fun searchOnTheEbooksPage() {
        open(ViewState.Books)
        search("Baskervilles")
        val list = await { view(R.id.fragmentBookListRecyclerView) as RecyclerView? }
        // The wait ends only when the list holds exactly the one expected title.
        await { titles(list, R.id.vhSearchTitle).takeIf { it == listOf("The Hound of the Baskervilles") } }
        search("zzzz")
        // A query the catalogue finds nothing for shows the nothing-found view instead of rows.
        await { view(R.id.fragmentBookNothingFoundView)!!.isVisible.takeIf { it } }
        screen.binding.toolbar.menu.findItem(R.id.action_search).collapseActionView()
        shadowOf(Looper.getMainLooper()).idle()
        // Collapsing the search item removes the results fragment, so its list is gone.
        assertEquals(null, view(R.id.fragmentBookListRecyclerView))
    }

    private fun search(query: String) {
        // Drains pending work first so the toolbar's menu holds the search item before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val item = screen.binding.toolbar.menu.findItem(R.id.action_search)
        // Expands only when collapsed, so a second search reuses the open view.
        if (!item.isActionViewExpanded) item.expandActionView()
        shadowOf(Looper.getMainLooper()).idle()
        (item.actionView as SearchView).setQuery(query, true)
    }

    /** Search on the audiobooks page lists the recordings found; collapsing it leaves the list while a page loads. */
    @Test
    fun searchOnTheAudiobooksPage() {
        open(ViewState.Audiobooks)
        search("radio")
        val list = await { view(R.id.fragmentBookListRecyclerView) as RecyclerView? }
        await { titles(list, R.id.vhSearchTitle).takeIf { it == listOf("Sherlock Holmes radio play") } }
        // Tapping a found recording starts AudiobookActivityNew rather than BookActivity.
        list.getChildAt(0).performClick()
        assertEquals(AudiobookActivityNew::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.binding.toolbar.menu.findItem(R.id.action_search).collapseActionView()
        Thread.sleep(300) // the cancelled page call reports its failure on the main looper
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, view(R.id.fragmentBookListRecyclerView))
    }

    /** An audiobook category opens its list under its name. */
    @Test
    fun anAudiobookCategoryOpensItsList() {
        open(ViewState.Audiobooks)
        val categories = view(R.id.fragmentAudioBooksCategoriesRecyclerView) as RecyclerView
        titles(categories, R.id.vhCategoryTitle)
        // Clicks the second tile, the one whose genre name the next check expects.
        categories.getChildAt(1).performClick()
        val list = await { view(R.id.fragmentBookListRecyclerView) as RecyclerView? }
        assertEquals("Mystery & Detective", (view(R.id.categoryName) as TextView).text)
        await { titles(list, R.id.vhSearchTitle).takeIf { "The Adventures of Sherlock Holmes" in it } }
    }

    /** The audiobooks banner opens the Sherlock Holmes audiobooks under the banner's line. */
    @Test
    fun theAudiobookBannerOpensItsList() {
        open(ViewState.Audiobooks)
        view(R.id.fragmentAudioSherlockBanner)!!.performClick()
        val list = await { view(R.id.fragmentBookListRecyclerView) as RecyclerView? }
        // Lists opened from a banner show the extra category line.
        assertTrue(view(R.id.fragmentBookListExtCat)!!.isVisible)
        await { titles(list, R.id.vhSearchTitle).takeIf { it == listOf("The Adventures of Sherlock Holmes") } }
    }

    /** The library lists the saved e-books; with no audiobooks saved, their empty state shows. */
    @Test
    fun libraryListsTheSavedBooks() {
        BookRepository.realm.executeTransaction {
            // The cover URL points at the local server, so the cover request stays within the
            // test.
            it.copyToRealm(app.model.SearchBook(url = "book/52", title = "Saved book", diskFilePath = "/books/saved.epub").apply { coverUrl = server.url + "covers/52.jpg" })
        }
        open(ViewState.Library)
        val books = view(R.id.bottomRecyclerView) as RecyclerView
        assertEquals(listOf("Saved book"), titles(books, R.id.vhPopularTitle))
        // bottomGroup stays hidden because an e-book is saved; topGroup, the audiobooks' empty
        // state, shows since none are.
        assertFalse(view(R.id.bottomGroup)!!.isVisible)
        assertTrue(view(R.id.topGroup)!!.isVisible)
    }

    /** The library lists the saved audiobooks too, without their empty state. */
    @Test
    fun libraryListsTheSavedAudiobooks() {
        // A saved Book record is an audiobook; its title is read through the audio row layout's
        // id.
        BookRepository.realm.executeTransaction { it.copyToRealm(app.model.Book(bookId = "adventures_holmes_librivox", title = "Saved audiobook")) }
        open(ViewState.Library)
        assertEquals(listOf("Saved audiobook"), titles(view(R.id.topRecyclerView) as RecyclerView, R.id.vhPopularAudioTitle))
        assertFalse(view(R.id.topGroup)!!.isVisible)
    }

    /** The Sherlock and Lupin banners open their lists from the bundled feeds. */
    @Test
    fun theBannersOpenTheirLists() {
        open(ViewState.Books)
        view(R.id.fragmentSherlockBanner)!!.performClick()
        val list = await { view(R.id.fragmentBookListRecyclerView) as RecyclerView? }
        await { titles(list, R.id.vhSearchTitle).takeIf { "A Study in Scarlet" in it } }
        // Back returns from the first banner's list to the tab, so the second banner can be
        // clicked.
        screen.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        view(R.id.fragmentLupinBanner)!!.performClick()
        val lupin = await { view(R.id.fragmentBookListRecyclerView) as RecyclerView? }
        await { titles(lupin, R.id.vhSearchTitle).takeIf { it.any { title -> "Lupin" in title } } }
    }

    /** Offline, the e-books tab shows its offline state; a tap once online loads the rows. */
    @Test
    fun offlineStateRetries() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Keeps the real network info to restore later; setting none makes the screen find no
        // connection.
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        open(ViewState.Books)
        val offline = view(R.id.fragmentOfflineTitle)!!
        assertTrue(offline.isVisible)
        connectivity.setActiveNetworkInfo(network)
        view(R.id.fragmentOfflinePlaceholder)!!.performClick()
        assertFalse(offline.isVisible)
        // The popular rows are counted right after the tap, with no await.
        assertEquals(5, (view(R.id.fragmentPopularRecyclerView) as RecyclerView).adapter!!.itemCount)
    }

    /** A retry tap whose audiobook list fails brings the offline placeholder back while offline, not once online. */
    @Test
    fun aFailedAudiobookListShowsTheOfflinePlaceholderOnlyWhenOffline() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        // With the server stopped, every audiobook list request fails whether online or not, so
        // only connectivity differs between the two retries.
        server.stop()
        open(ViewState.Audiobooks)
        val fragment = (screen.binding.viewPager.adapter as app.books.ui.BooksPagerAdapter).audioBooksFragment
        val offline = fragment.offlineBindings.fragmentOfflineGroup
        // Waits for loading to end before the tap and again after, so the offline group is checked
        // only once the failed request has been handled.
        fun retry() {
            await { fragment.loadingBindings.fragmentLoadingGroup.isGone.takeIf { it } }
            fragment.offlineBindings.fragmentOfflinePlaceholder.performClick()
            await { fragment.loadingBindings.fragmentLoadingGroup.isGone.takeIf { it } }
        }
        retry()
        assertTrue(offline.isVisible)
        shadowOf(manager).setActiveNetworkInfo(network)
        retry()
        assertFalse(offline.isVisible)
    }

    /** An audiobook with a saved position resumes there: the player is asked to continue it and its sheet opens. */
    @Test
    fun anAudiobookWithProgressResumes() {
        // current is set in PlayerSession.onCreate, which bind runs in start, so it is the session
        // this screen connects to.
        val player = PlayerSession.current!!
        open(ViewState.Audiobooks)
        val popular = view(R.id.fragmentAudioBookPopularRecycler) as RecyclerView
        await { titles(popular, R.id.vhPopularAudioTitle).takeIf { it.isNotEmpty() } }
        // The controller is attached only once the browser has connected; a tap before then would
        // have no player to send to.
        await { MediaControllerCompat.getMediaController(screen) }
        val book = (popular.adapter as AudioBooksAdapter).booksList[0]
        // A saved location and position on the first book make the tap resume it instead of
        // opening it afresh.
        book.progress = ReadingProgress().apply { location = "127.0.0.1/part2.mp3"; position = 5000 }
        popular.getChildAt(0).performClick()
        await { player.calls.firstOrNull() }
        assertEquals("playFromMediaId https://127.0.0.1/part2.mp3", player.calls[0])
        // The action parcelled into the extras is a ContinueListenAudiobook for that same book.
        assertEquals(book.bookId, (player.action as PlaybackAction.ContinueListenAudiobook).audiobook.bookId)
        await { screen.supportFragmentManager.findFragmentByTag("MediaPlayerFragment") }
    }
}
