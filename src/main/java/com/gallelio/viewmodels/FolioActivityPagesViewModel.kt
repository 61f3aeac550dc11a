/*
 * Counts the pages of each spine chapter of a book for the current orientation and turns a chapter
 * index plus an in-chapter offset into a book-wide page number and a "current / total" text.
 * setData must run first. After that, each chapter layout reports its page count through
 * onPageLoaded, which asks observers of loadFragmentHref for the next chapter and stores the
 * finished list through the repository. Because orientation indexes totalPages as orientation-1,
 * it must be 1 or 2 before any counting method runs.
 */
package com.gallelio.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.gallelio.model.pageslist.PagesList
import com.gallelio.model.pageslist.PagesListDatabase
import com.gallelio.model.pageslist.PagesListRepository
import epub.Book
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FolioActivityPagesViewModel(application: Application) : AndroidViewModel(application) {

    val TAG: String = "ViewModel"
    var bookUrl: String? = null
    val totalPagesText = MutableLiveData<String>()
    /**
     * Holds one total per orientation, and 0 means that orientation has not been summed yet.
     */
    var totalPages = arrayOf(0, 0)
        private set
    /**
     * Emits the href and spine index of the chapter observers should lay out next.
     */
    val loadFragmentHref = MutableLiveData<Pair<String, Int>>()
    var orientation: Int = -1

    private val repository: PagesListRepository
    var pagesListLiveData: LiveData<PagesList>? = null
    /**
     * Collects the counts during a counting pass when the LiveData has no row yet.
     */
    private var tempPagesList: PagesList? = null


    private var bookId: String? = null
    private var currentChapter: Int = 0
    private var spine: List<Book>? = null
    var resetToFirst = false

    init {
        val pagesListDao = PagesListDatabase.getDatabase(application).pagesListDao()
        repository = PagesListRepository(pagesListDao)
    }

    // Sum of the page counts of all chapters before the given one
    private fun chapterPages(chapter: Int): Int {
        var readedPages = 0
        if (spine != null && getPagesList() != null) {
            // This relies on the map's insertion order matching the spine. With {a:10, b:12, c:8},
            // chapter c gives 22, and an href missing from the map gives the sum of all chapters.
            for ((key, value) in getPagesList()!!) {
                if (key == spine!![chapter].href) break
                readedPages += value
            }
        }

        return readedPages
    }

    private fun loadData(index: Int) {
        val spine = spine
        if (spine != null) {
            loadFragmentHref.postValue(Pair(spine[index].href!!, index))
        }
    }

    /**
     * For {a:10, b:12, c:8}, the total is 30.
     */
    fun countTotalPages(pages: LinkedHashMap<String, Int>): Int {
        var total = 0
        for ((_, value) in pages) {
            total += value
        }
        return total
    }

    /**
     * A new layout makes the stored counts stale, so every stored list is removed on the IO
     * dispatcher and the next loaded page restarts the pass at chapter 0.
     */
    fun dropPagesListOnConfigChanged() {
        Log.e(TAG, "dropPagesListOnConfigChanged")
        resetToFirst = true
        totalPagesText.value = "Loading pages count"
        totalPages[orientation-1] = 0

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.removeAll()
            }
        }
    }


    fun onPageChanged(index: Int, pageOffset: Int) {
        // The total for an orientation is computed once, lazily, on the first page change after
        // counts exist.
        if (getPagesList() != null && getPagesList()!!.isNotEmpty() && totalPages[orientation - 1] == 0) {
            totalPages[orientation - 1] = countTotalPages(getPagesList()!!)
        }

        if (spine != null && getPagesList() != null && getPagesList()!!.isNotEmpty() && spine!!.isNotEmpty()) {

            currentChapter = index

            val readedPages = chapterPages(index)

            val pages = getPagesList()?.get(spine!![index].href!!)

            if (pages != null) {
                // With the map above, chapter c at offset 3 gives 22 + 3 = 25, shown as "25 / 30".
                val currentPage = readedPages + pageOffset

                // The position is kept on the LiveData row, which savePages writes out.
                pagesListLiveData?.value?.setReadedPagesNumber(orientation, currentPage)
                totalPagesText.value = "$currentPage / ${totalPages[orientation - 1]}"
            }
        }
    }

    // Stores the page count of a loaded chapter, then loads the next one or saves the finished list
    fun onPageLoaded(index: Int, pageCount: Int) {
        val spine = spine ?: return
        // The stored row, once loaded, takes the counts, so its reading position is kept
        pagesListLiveData?.value?.let { tempPagesList = it }

        // The !! throws unless setData received both a bookId and a bookUrl.
        tempPagesList?.getPagesList(orientation)!![spine[index].href!!] = pageCount

        // After a drop, the pass starts again from chapter 0 rather than going on from index + 1.
        if (resetToFirst) {
            loadData(0)
            resetToFirst = false
            return
        }

        val nextIndex = index+1

        // Chapters are counted one at a time in spine order, and the list is saved after the last
        // chapter.
        if (nextIndex < spine.size) {
            loadData(nextIndex)
        } else {
            tempPagesList?.let { insertPagesListToDatabase(it) }
        }
    }

    fun savePages() {
        if (pagesListLiveData?.value != null) {
            // GlobalScope keeps this write from being cancelled when the ViewModel is cleared.
            GlobalScope.launch {
                repository.insert(pagesListLiveData?.value!!)
            }
        }
    }

    fun setData(bookId: String?, spine: List<Book>?, bookUrl: String?) {
        this.bookId = bookId
        this.spine = spine
        this.bookUrl = bookUrl
        if (bookId != null && bookUrl != null) {
            pagesListLiveData = repository.getPagesListForBook(bookId)
            totalPagesText.value = "Loading pages count"
            // With no stored value yet, counting starts from a fresh list whose page numbers are
            // 0.
            tempPagesList =
                pagesListLiveData?.value ?: PagesList(bookId, bookUrl, pageNumber = 0, pageNumberHorizontal = 0)
        }
    }

    fun getPagesList(): LinkedHashMap<String, Int>? {
        return pagesListLiveData?.value?.getPagesList(orientation)
    }

    fun insertPagesListToDatabase(pagesList: PagesList) {
        // Unlike savePages, this insert runs in viewModelScope, so clearing the ViewModel cancels
        // it.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.insert(pagesList)
            }
        }
    }
}
