/*
 * Exercises BookRepository against a default Realm that is deleted before every test. E-books
 * (SearchBook) are keyed by url, so copyToRealmOrUpdate replaces a saved row instead of adding a
 * second one. Only e-books with a disk path count as the user's books. An audiobook (Book) is
 * stored with its download parts and progress and is removed whole. Every query goes through the
 * repository's shared realm field.
 */
package app.repository

import app.model.Book
import app.model.Download
import app.model.SearchBook
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookRepositoryTest {

    @Before
    fun emptyRealm() {
        // BookApplication opened the default realm; the store starts empty
        Realm.deleteRealm(RealmConfiguration.Builder().build())
        // BookRepository.realm is shared state. Reassigning it after deleteRealm makes every read
        // and write in the test reach the emptied store.
        BookRepository.realm = Realm.getDefaultInstance()
    }

    /**
     * Builds an unmanaged SearchBook. An empty diskFilePath keeps it out of getBooks, as the first
     * test shows.
     */
    private fun ebook(url: String, diskFilePath: String = "", subjects: String = "") =
        SearchBook(url = url, title = "Title of $url", subjects = subjects, diskFilePath = diskFilePath)

    /**
     * Saves all objects in one transaction with copyToRealmOrUpdate, so a url already stored
     * overwrites its row instead of raising a duplicate primary key error.
     */
    private fun save(vararg objects: SearchBook) =
        BookRepository.realm.executeTransaction { realm -> objects.forEach { realm.copyToRealmOrUpdate(it) } }

    @Test
    fun ebooksAreSavedFoundByUrlAndReplacedByTheirKey() {
        save(ebook("a.epub"), ebook("b.epub", "/books/b.epub", "Horror, Travel"))

        // BookActivity.loadBookFromRealm
        val found = BookRepository.realm.where(SearchBook::class.java).equalTo("url", "b.epub").findFirst()
        assertEquals("/books/b.epub", found!!.diskFilePath)
        // only downloaded e-books count as the user's books
        assertEquals(listOf("b.epub"), BookRepository.getBooks().map { it.url })

        // a book fetched again from the catalogue replaces the saved one with the same url
        save(ebook("a.epub", "/books/a.epub", "Drama"))
        // Still two rows: the second save of a.epub updated its row, and now both rows have a disk
        // path, so getBooks returns both.
        assertEquals(2, BookRepository.realm.where(SearchBook::class.java).findAll().size)
        assertEquals(listOf("a.epub", "b.epub"), BookRepository.getBooks().sortedWith(BookRepository.RecentComparator()).map { it.url })
        // getCategory answers Drama, the subject of the re-saved a.epub, not b.epub's "Horror,
        // Travel".
        assertEquals("Drama", BookRepository.getCategory())
    }

    @Test
    fun audiobookWithPartsAndProgressIsStoredWhole() {
        val book = Book(bookId = "librivox_1", title = "Stories")
        book.downloads = RealmList<Download>().apply {
            add(Download(title = "Part 1", url = "archive.org/1.mp3", downloadId = 11L))
            add(Download(title = "Part 2", url = "archive.org/2.mp3", downloadId = 12L))
        }
        BookRepository.realm.executeTransaction { it.copyToRealm(book) }

        // The bookId passed to the constructor is what getBook looks up; the delete below queries
        // the same value through the id field.
        val stored = BookRepository.getBook("librivox_1")!!
        assertEquals(listOf("Part 1", "Part 2"), stored.downloads.map { it.title })
        assertEquals(listOf(stored), BookRepository.getAudiobooks())
        // DownloadBroadcastReceiver finds a finished part by its download id
        val part = BookRepository.realm.where(Download::class.java).equalTo("downloadId", 12L).findFirst()
        assertSame(stored.downloads[1], part)
        // urlPathPart holds the url given to Download, so a query on it within the book's own list
        // finds the same part.
        assertSame(part, stored.downloads.where().equalTo("urlPathPart", "archive.org/2.mp3").findFirst())

        // Managed objects may be changed only inside a transaction. progress is already non-null
        // on the stored book, although the test never set it.
        BookRepository.realm.beginTransaction()
        stored.progress!!.location = "archive.org/2.mp3"
        stored.progress!!.position = 42_000L
        BookRepository.realm.commitTransaction()
        assertTrue(BookRepository.getBook("librivox_1")!!.hasSavedProgress())

        // AudiobookMenuClickListener's remove
        BookRepository.realm.beginTransaction()
        // The row is fetched again by id and deleted inside the open transaction. After the
        // commit, stored refers to a deleted row and is not read again.
        BookRepository.realm.where(Book::class.java).equalTo("id", "librivox_1").findFirst()!!.deleteFromRealm()
        BookRepository.realm.commitTransaction()
        assertNull(BookRepository.getBook("librivox_1"))
        assertTrue(BookRepository.getAudiobooks().isEmpty())
    }
}
