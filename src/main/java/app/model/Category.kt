/*
 * Describes a book genre: a title, an href code, a fiction flag, and optional drawable ids for a
 * gradient and an icon, all passed around as a Parcelable. Each nullable Int is written as a
 * presence flag followed by the value only when present, and CategoryCreator reads the same
 * sequence back. The companion builds one DefaultCategories instance, and each getAll call returns
 * a new list from it: 15 fiction entries followed by 10 non-fiction ones.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

import com.ebooksstudio.free.books.R

data class Category(
    val title: String,
    val href: String,
    val fiction: Boolean,
    val gradient: Int? = null,
    val icon: Int? = null
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(title)
            writeString(href)
            // The Boolean is stored as an Int. The reader treats any non-zero value as true.
            writeInt(if (fiction) 1 else 0)
            // let returns the Unit from writeInt, which is non-null, so the elvis branch runs only
            // when gradient is null. A gradient of 5 writes 1 then 5, while null writes a single
            // 0.
            gradient?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            icon?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
    }

    companion object Companion {
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = CategoryCreator()
        /**
         * This instance is created once, together with the companion.
         */
        val defaults = DefaultCategories()

        /** All the genres, as the home tab's grid shows them. */
        fun getAll() = defaults.categories()
    }

    class CategoryCreator : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            // Fields are read in write order: title, href, fiction flag, then the flagged gradient
            // and the flagged icon.
            val category = Category(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,  //fiction
                parcel.run {
                    // A flag of 0 means the writer left out the value slot, so no second Int is
                    // read. Reading one anyway would shift every field that follows.
                    if (readInt() == 0) {
                        null
                    } else {
                        readInt()
                    }
                },
                parcel.run {
                    if (readInt() == 0) {
                        null
                    } else {
                        readInt()
                    }
                }
            )
            return category
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

    class DefaultCategories {
        fun categories(): ArrayList<Category> {
            // Every default entry shares this one drawable and leaves icon null.
            val gradPixabay = R.drawable.item_1_grad
            val categories = ArrayList<Category>()
            // A new ArrayList is built on each call, so callers can change the returned list
            // without affecting later calls.
            categories.add(Category("Mystery & Detective", "FBFIC022000", true, gradPixabay))
            categories.add(Category("Short Stories", "FBFIC029000", true, gradPixabay))
            categories.add(Category("Science Fiction", "FBFIC028000", true, gradPixabay))
            categories.add(Category("Fantasy", "FBFIC009000", true, gradPixabay))
            categories.add(Category("Action & Adventure", "FBFIC002000", true, gradPixabay))
            categories.add(Category("Romance", "FBFIC027000", true, gradPixabay))
            categories.add(Category("Horror", "FBFIC015000", true, gradPixabay))
            categories.add(Category("Westerns", "FBFIC033000", true, gradPixabay))
            categories.add(Category("Historical", "FBFIC014000", true, gradPixabay))
            categories.add(Category("Literary", "FBFIC019000", true, gradPixabay))
            categories.add(Category("Humorous", "FBFIC016000", true, gradPixabay))
            categories.add(Category("Occult & Supernatural", "FBFIC024000", true, gradPixabay))
            categories.add(Category("Drama", "FBDRA000000", true, gradPixabay))
            categories.add(Category("War & Military", "FBFIC032000", true, gradPixabay))
            categories.add(Category("Human Science", "FSHUM000000N", true, gradPixabay))
            categories.add(Category("Biography & autobiography ", "FBBIO000000", false, gradPixabay))
            categories.add(Category("History", "FBHIS000000", false, gradPixabay))
            categories.add(Category("Religion", "FBREL000000", false, gradPixabay))
            categories.add(Category("Social science", "FBSOC000000", false, gradPixabay))
            categories.add(Category("Science and Technics", "FBSCI000000N", false, gradPixabay))
            categories.add(Category("Travel", "FBTRV000000", false, gradPixabay))
            categories.add(Category("Humor", "FBHUM000000", false, gradPixabay))
            categories.add(Category("Literary essay", "FBLIT000000", false, gradPixabay))
            categories.add(Category("Business & economics", "FBBUS000000", false, gradPixabay))
            categories.add(Category("Literary collections ", "FBLCO000000", false, gradPixabay))
            return categories
        }
    }
}
