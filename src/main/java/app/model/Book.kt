/*
 * Describes a book that Realm stores and Android can pass between components as a Parcelable,
 * built either from its constructor fields or from a DocsItem. writeToParcel and BookCreator must
 * handle the same nine fields in the same order: bookId, url, title, author, coverUrl, subtitle,
 * pages, diskFilePath, description. The downloads list and progress are not parceled, so a copy
 * read back from a Parcel has an empty list and a fresh ReadingProgress.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

import com.free.ebooks.app.audiobooks.model.DocsItem

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * a class defining a book
 * We make use of the app specific DocsItem here
 */
open class Book(@RealmField(name = "id") var bookId: String = "",
                var url: String = "",
                var title: String = "", var author: String = "",
                var coverUrl: String? = "",
                var subtitle: String? = "",
                var pages: Int = -1,
                var diskFilePath: String = "",
                var description: String? = "") : RealmObject(), Parcelable {

    var downloads: RealmList<Download> = RealmList()
    /**
     * The default progress has an empty location and a position of -1, which hasSavedProgress
     * reads as nothing saved.
     */
    var progress: ReadingProgress? = ReadingProgress()

    /** The parts, in the order they play. */
    fun downloads(): RealmList<Download> = downloads



    /**
     * Only non-null DocsItem fields overwrite the defaults. Missing fields keep their "" values,
     * and pages and diskFilePath are never set here.
     */
    constructor(item: DocsItem) : this() {
        item.let { i ->
            i.creator?.let {
                author = it
            }
            i.title?.let {
                title = it
            }
            // The identifier is the only DocsItem field that sets two properties, so a DocsItem
            // without one leaves both bookId and url as "".
            i.identifier?.let {
                bookId = it
                // The item's page on the archive
                url = "https://archive.org/details/$it"
            }
            i.description?.let {
                description = i.description
            }
            i.coverUrl?.let {
                coverUrl = it
            }
        }
    }

    /**
     * The result is true only if all three checks pass. A progress with location "epubcfi" and
     * position 0 counts as saved, but the default progress (location "", position -1) does not.
     */
    fun hasSavedProgress(): Boolean {
        val savedProgress = progress
        return savedProgress != null && savedProgress.location.isNotEmpty() && savedProgress.position != -1L
    }

    final override fun toString(): String {
        return "id: $bookId, title: $title coverUrl: $coverUrl"
    }

    final override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this order must be made in createFromParcel too, or every later field is read
     * from the wrong slot.
     */
    final override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(bookId)
            writeString(url)
            writeString(title)
            writeString(author)
            writeString(coverUrl)
            writeString(subtitle)
            writeInt(pages)
            writeString(diskFilePath)
            writeString(description)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Book> = BookCreator()
    }

    class BookCreator : Parcelable.Creator<Book> {
        override fun createFromParcel(parcel: Parcel): Book {
            // The !! reads match the non-null properties. The writer never writes null for them,
            // so a null here would mean the Parcel was not written by writeToParcel.
            return Book(
                parcel.readString()!!,      //bookId
                parcel.readString()!!,      //url
                parcel.readString()!!,      //title
                parcel.readString()!!,      //author
                parcel.readString(),        //coverUrl
                parcel.readString(),        //subtitle
                parcel.readInt(),           //pages
                parcel.readString()!!,      //diskFilePath
                parcel.readString()         //description
            )
        }

        override fun newArray(size: Int): Array<Book?> {
            return arrayOfNulls(size)
        }
    }
}
