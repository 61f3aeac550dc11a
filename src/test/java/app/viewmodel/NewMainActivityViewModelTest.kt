/*
 * Checks NewMainActivityViewModel against an emptied Realm. loadLastReadBook picks the e-book
 * saved last among those with a disk path and counts those e-books plus audiobooks.
 * openLastReadBook posts that book on openBookLiveData, followed by null.
 */
package app.viewmodel

import app.model.Book
import app.model.SearchBook
import app.repository.BookRepository
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewMainActivityViewModelTest {

    private val viewModel = NewMainActivityViewModel()

    @Before
    fun emptyStore() {
        Realm.deleteRealm(RealmConfiguration.Builder().build())
        BookRepository.realm = Realm.getDefaultInstance()
    }

    @Test
    fun theLastSavedEbookIsTheOneReadLastAndTheCountHoldsEbooksAndAudiobooks() {
        BookRepository.realm.executeTransaction {
            it.copyToRealmOrUpdate(SearchBook(url = "a.epub", title = "A", diskFilePath = "/a.epub"))
            it.copyToRealmOrUpdate(SearchBook(url = "b.epub", title = "B", diskFilePath = "/b.epub"))
            // c.epub has no disk path, so it is neither picked nor counted: two e-books plus one
            // audiobook give a count of 3.
            it.copyToRealmOrUpdate(SearchBook(url = "c.epub", title = "C"))
            it.copyToRealmOrUpdate(Book().apply { bookId = "audio" })
        }
        viewModel.loadLastReadBook()
        val last = viewModel.lastReadBooksLiveData.value!!
        assertEquals("B", last.lastReadBook!!.title)
        assertEquals(3, last.bookCount)

        val opened = ArrayList<SearchBook?>()
        viewModel.openBookLiveData.observeForever { opened.add(it) }
        viewModel.openLastReadBook()
        // observeForever records every value in order: the book B, then the null that
        // openLastReadBook posts after it.
        assertEquals(listOf("B", null), opened.map { it?.title })
    }
}
