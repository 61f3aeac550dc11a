/*
 * Holds one row per book, keyed by bookId. Each row stores a map of page keys to numbers for each
 * screen orientation and the page reached in each orientation. A Configuration orientation value
 * passed to the methods picks which map or number is read or written.
 */
package com.gallelio.model.pageslist

import android.content.res.Configuration
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PagesList(
    @PrimaryKey
    val bookId: String,
    val bookUrl: String,
    val pageList: LinkedHashMap<String, Int>? = linkedMapOf<String,Int>(),
    val pageListHorizontal: LinkedHashMap<String, Int>? = linkedMapOf<String,Int>(),
    var pageNumber: Int?,
    var pageNumberHorizontal: Int?
) {
    // Copies the book's page lists and uses the given number for both orientations
    constructor(pList: PagesList, pageNumber: Int?) : this(
        pList.bookId,
        pList.bookUrl,
        pList.pageList,
        pList.pageListHorizontal,
        pageNumber,
        pageNumber
    )

    /**
     * Returns the map for the given orientation. ORIENTATION_UNDEFINED or any other value throws.
     */
    fun getPagesList(orientation: Int) : LinkedHashMap<String,Int>? {
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> pageList
            Configuration.ORIENTATION_LANDSCAPE -> pageListHorizontal
            else -> throw IllegalArgumentException("No orientation set")
        }
    }

    /**
     * Only the number for the given orientation changes, and the other one keeps its value.
     */
    fun setReadedPagesNumber(orientation: Int, readedPagesNumber:Int?) {
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> { pageNumber= readedPagesNumber }
            Configuration.ORIENTATION_LANDSCAPE -> { pageNumberHorizontal = readedPagesNumber }
            else -> throw IllegalArgumentException("No orientation set")
        }
    }
}
