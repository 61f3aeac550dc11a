/*
 * Every query reads the one Realm held in realm. getCategory splits the top-ranked e-book's
 * subjects on commas and trims them, so " Fiction , Drama" gives "Fiction".
 */
package app.repository

import app.model.Book
import app.model.SearchBook
import io.realm.Realm
import io.realm.RealmObject

/**
 * The app's saved e-books (SearchBook, once downloaded) and audiobooks (Book), in the Realm that
 * BookApplication opens on the main thread.
 */
object BookRepository {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var realm: Realm

    fun getBook(id: String): Book? = realm.where(Book::class.java).equalTo("id", id).findFirst()

    /** The downloaded e-books. */
    fun getBooks(): List<SearchBook> = realm.where(SearchBook::class.java).isNotEmpty("diskFilePath").findAll()

    fun getAudiobooks(): List<Book> = realm.where(Book::class.java).findAll()

    /** The first subject of the e-book saved last, or null when there is none. */
    fun getCategory(): String? =
        getBooks().sortedWith(RecentComparator()).firstOrNull()?.subjects
            ?.split(",")?.map { it.trim() }?.firstOrNull { it.isNotEmpty() }

    /** Orders saved objects of one class most recently saved first. */
    class RecentComparator : Comparator<RealmObject> {
        override fun compare(a: RealmObject, b: RealmObject): Int {
            // Every comparison runs a fresh query over all objects of a's class and puts the
            // higher index first. An object that is not found gets -1 and sorts last.
            val saved = realm.where(a.javaClass).findAll()
            return saved.indexOf(b).compareTo(saved.indexOf(a))
        }
    }
}
