/*
 * Shows each book list adapter in a RecyclerView inside a Robolectric activity. It checks paging
 * requests, what a tap selects, header offsets, cover placeholders on rebinding, and the listing
 * of saved books. Taps reach chosen through the selected listener, so assertions compare book
 * titles.
 */
package app.books.ui

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.SearchBook
import app.repository.BookRepository
import catalogue.CatalogueServer
import catalogue.StandInCatalogue
import catalogue.await
import com.ebooksstudio.free.books.R
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListAdaptersTest {

    private val server = CatalogueServer()
    @get:Rule val catalogue = StandInCatalogue(server)

    private val books = arrayListOf(SearchBook(url = "a", title = "A"), SearchBook(url = "b", title = "B"))
    private val chosen = ArrayList<String>()
    private val selected = object : BookSelectedListener {
        override fun onBookSelected(book: SearchBook) { chosen.add(book.title) }
    }

    private fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
        // Registering PicassoProvider gives Picasso the context the adapters' cover loads need.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        list.adapter = adapter
        return layOut(list)
    }

    private fun layOut(list: RecyclerView) = list.apply {
        // Measuring at a fixed 1000 by 4000 pixels and laying out binds enough rows for every list
        // here without a drawing pass. It is called again after the data changes.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
    }

    /** A paged list asks for more when its last row shows, and a tap gives that row's book. */
    @Test
    fun aPagedListAsksForMoreAndATapGivesTheBook() {
        var asked = 0
        val list = show(PagedBooksAdapter(books, selected, object : PagedBooksAdapter.LoadMoreListener {
            override fun onLoadMore() { asked++ }
        }))
        // The first layout already shows the last of the two rows, which triggers exactly one
        // request for more.
        assertEquals(1, asked)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf("B"), chosen)
    }

    /** Below a banner's header row, each row is the book before it in the list. */
    @Test
    fun aBannerRowIsTheBookAfterTheHeader() {
        // With a header title, adapter position 1 holds the book at index 0, so the tap selects A.
        val list = show(BookListAdapter(books, selected, null, "Banner"))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf("A"), chosen)
    }

    /** A row whose cover is still loading, bound again to a book without a cover, keeps the placeholder. */
    @Test
    fun aRowBoundAgainToABookWithoutACoverKeepsThePlaceholder() {
        val cover = server.url + "covers/52.jpg"
        // Both books point at the same cover on the server, so both rows start loading it.
        val adapter = BookListAdapter(arrayListOf(SearchBook(url = "c", title = "C", coverUrl = cover), SearchBook(url = "d", title = "D", coverUrl = cover)), selected, null, null)
        val list = show(adapter)

        // the next list comes while the covers load: the first row's book has no cover
        adapter.setBooks(arrayListOf(books[0], SearchBook(url = "d", title = "D", coverUrl = cover)))
        adapter.notifyDataSetChanged()
        // The first row is rebound to a book without a cover while its earlier load may still be
        // running.
        layOut(list)

        // Rows sit at adapter positions 1 and 2 even though the header title is null.
        val (first, second) = (1..2).map { list.findViewHolderForAdapterPosition(it) as BookListAdapter.BookViewHolder }
        // Waiting for the second row's cover lets the shared cover load finish before the first
        // row is checked.
        await { second.cover.drawable }
        assertEquals(R.drawable.book_cover_replacement, shadowOf(first.cover.drawable).createdFromResId)
    }

    /** A saved book whose cover url is empty gets its row in the library's list. */
    @Test
    fun aSavedBookWithAnEmptyCoverUrlIsListed() {
        // The book is written to Realm inside a transaction, and the adapter gets the query's live
        // results.
        BookRepository.realm.executeTransaction { it.copyToRealm(books[0]) }
        val list = show(UserBooksAdapter(BookRepository.realm.where(SearchBook::class.java).findAll(), selected))
        assertEquals(1, list.childCount)
    }
}
