/*
 * Holds the home header's data plus a one-shot signal to open a book; openLastReadBook only works
 * after loadLastReadBook.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.SearchBook
import app.repository.BookRepository

/**
 * The home screen's data, read from the repository on the main thread (where its Realm lives).
 */
class NewMainActivityViewModel : ViewModel() {

    private val lastReadBooks = MutableLiveData<LastReadBooks>()
    val lastReadBooksLiveData: LiveData<LastReadBooks> = lastReadBooks

    private val openBook = MutableLiveData<SearchBook?>()

    /** The book to open now; it is handed to the observers once, then cleared. */
    val openBookLiveData: LiveData<SearchBook?> = openBook

    /** The e-book saved last is the one read last; the count is the e-books and audiobooks saved. */
    fun loadLastReadBook() {
        val books = BookRepository.getBooks()
        val lastRead = books.sortedWith(BookRepository.RecentComparator()).firstOrNull()
        // Only downloaded e-books count, so three of them plus two audiobooks give 5.
        lastReadBooks.value = LastReadBooks(lastRead, books.size + BookRepository.getAudiobooks().size)
    }

    /** Opens the e-book read last, if there is one. */
    fun openLastReadBook() {
        // Does nothing before loadLastReadBook has run or when it found no e-book.
        val lastRead = lastReadBooks.value?.lastReadBook ?: return
        openBook.value = lastRead
        // setValue notifies active observers at once, so they get the book and then null. An
        // observer that becomes active later sees only null and has to ignore it.
        openBook.value = null
    }
}
