package app.books.ui

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.SearchBook
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListAdaptersTest {

    private val books = arrayListOf(SearchBook(url = "a", title = "A"), SearchBook(url = "b", title = "B"))
    private val chosen = ArrayList<String>()
    private val selected = object : BookSelectedListener {
        override fun onBookSelected(book: SearchBook) { chosen.add(book.title) }
    }

    private fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        list.adapter = adapter
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        return list
    }

    /** A paged list asks for more when its last row shows, and a tap gives that row's book. */
    @Test
    fun aPagedListAsksForMoreAndATapGivesTheBook() {
        var asked = 0
        val list = show(SearchBooksAdapter2(books, selected, object : SearchBooksAdapter2.LoadMoreListener {
            override fun onLoadMore() { asked++ }
        }))
        assertEquals(1, asked)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf("B"), chosen)
    }

    /** Below a banner's header row, each row is the book before it in the list. */
    @Test
    fun aBannerRowIsTheBookAfterTheHeader() {
        val list = show(BookListAdapter(books, selected, null, "Banner"))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf("A"), chosen)
    }
}
