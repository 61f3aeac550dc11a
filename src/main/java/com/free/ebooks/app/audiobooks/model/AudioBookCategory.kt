/*
 * Holds an audiobook category as a display name plus a search query, passes it between Android
 * components as a Parcelable, and supplies a fixed set of categories. Only the raw name and
 * optional query are parceled; both public properties are computed from them on each read.
 */
package com.free.ebooks.app.audiobooks.model

import android.os.Parcel
import android.os.Parcelable

data class AudioBookCategory(
        private val _name: String,
        private var _query: String? = null) : Parcelable {

    /**
     * Only the first character is uppercased, so "science fiction" shows as "Science fiction".
     */
    val name: String
        get() = _name.capitalize()

    /**
     * Without an explicit query the raw name is searched, so "adventure" searches "adventure".
     */
    val query: String
        get() = (_query ?: _name)

    /**
     * The write order, name then query, must match the read order in createFromParcel; a null
     * query is written and read back as null, so the fallback in query still applies.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_name)
        out.writeString(_query)
    }

    override fun describeContents() = 0

    companion object {

        /**
         * The getter builds a new list on each access, so a caller that changes it does not affect
         * later readers; the order of the adds is the order callers receive.
         */
        val audioBookCategoryList: ArrayList<AudioBookCategory>
            get() = ArrayList<AudioBookCategory>().also {
                it.add(AudioBookCategory("adventure"))
                it.add(AudioBookCategory("Mystery & Detective", "Mystery OR detective OR mystery"))
                it.add(AudioBookCategory("science fiction", "science fiction OR sci-fi"))
                it.add(AudioBookCategory("short stories", "short story OR short stories"))
                it.add(AudioBookCategory("children"))
                it.add(AudioBookCategory("romance"))
                it.add(AudioBookCategory("history"))
                it.add(AudioBookCategory("religion"))
                it.add(AudioBookCategory("philosophy"))
                it.add(AudioBookCategory("nature"))
                it.add(AudioBookCategory("humor"))
                it.add(AudioBookCategory("poem"))
                it.add(AudioBookCategory("fantasy"))
                it.add(AudioBookCategory("biography"))
                it.add(AudioBookCategory("satire"))
                it.add(AudioBookCategory("drama"))
                it.add(AudioBookCategory("travel"))
                it.add(AudioBookCategory("science"))
                it.add(AudioBookCategory("fairy tales"))
                it.add(AudioBookCategory("love"))
                it.add(AudioBookCategory("comedy"))
                it.add(AudioBookCategory("Bible"))
                it.add(AudioBookCategory("politics"))
                it.add(AudioBookCategory("war"))
                it.add(AudioBookCategory("horror"))
                it.add(AudioBookCategory("psychology"))
                it.add(AudioBookCategory("autobiography"))
                it.add(AudioBookCategory("teen"))
            }

        @JvmField
        val CREATOR: Parcelable.Creator<AudioBookCategory> = Creator()
    }

    class Creator : Parcelable.Creator<AudioBookCategory> {
        override fun createFromParcel(parcel: Parcel) = AudioBookCategory(
                parcel.readString()!!,
                parcel.readString())

        override fun newArray(size: Int): Array<AudioBookCategory?> = arrayOfNulls(size)
    }
}
