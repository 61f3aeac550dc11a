package app.model

import android.os.Parcel
import android.os.Parcelable

import app.feed.FeedEntry
import app.util2.AppUtils

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * a class defining a book built from a feed entry
 */
open class SearchBook(
    @PrimaryKey
    var url: String = "",
    var title: String = "", var author: String = "",
    var coverUrl: String? = "",
    var subjects: String? = "",
    var pages: Int = -1,
    var diskFilePath: String = "",
    var description: String? = "",
    var language: String? = ""
) : RealmObject(), Parcelable {

    /** The id of the book's EPUB download, once one was started. */
    var bookId: Int = -1

    /** Where the reader left the book, as the reader's locator JSON. */
    var readLocator: String? = null

    /** The author line, as the book lists name it. */
    val authors: String
        get() = author

    constructor(entry: FeedEntry) : this() {
        entry.info.run {
            title = title()
            author = ""
            authors.forEach {
                // Names are joined with no separator, so authors "A" and "B" give "AB".
                author += "${it.name.value}"
            }
        }
        url = AppUtils.findEpubName(entry)
        // A feed entry without files leaves coverUrl null.
        coverUrl = entry.books.firstOrNull()?.coverUrl
        description = entry.info.summary
        subjects = ""
        // The labels Fiction and Non-Fiction are skipped. The first kept label is assigned as is,
        // and later ones are appended after ", ". For example, kept labels Horror and Travel give
        // "Horror, Travel".
        entry.info.categories.forEach {
            if (!it.label.equals("Fiction", false) && !it.label.equals("Non-Fiction", false)) {
                if (subjects?.isNotEmpty() == true) {
                    subjects += ", ${it.label}"
                } else {
                    subjects = it.label
                }
            }
        }
    }

    fun isDownloaded() = diskFilePath.isNotEmpty()
    final override fun describeContents(): Int {
        return 0
    }


    /**
     * Nine fields are written, in the order SearchBookCreator reads them back.
     */
    final override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(url)
            writeString(title)
            writeString(author)
            writeString(coverUrl)
            writeString(subjects)
            writeInt(pages)
            writeString(diskFilePath)
            writeString(description)
            writeString(language)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchBook> = SearchBookCreator()
    }

    class SearchBookCreator : Parcelable.Creator<SearchBook> {
        override fun createFromParcel(parcel: Parcel): SearchBook {
            // The !! reads hold because url, title, author and diskFilePath are written from
            // non-null Strings.
            return SearchBook(
                parcel.readString()!!,      //url
                parcel.readString()!!,      //title
                parcel.readString()!!,      //author
                parcel.readString(),        //coverUrl
                parcel.readString(),        //subject
                parcel.readInt(),           //pages
                parcel.readString()!!,      //diskFilePath
                parcel.readString(),         //description
                parcel.readString()         //language
            )
        }

        override fun newArray(size: Int): Array<SearchBook?> {
            return arrayOfNulls(size)
        }
    }
}
