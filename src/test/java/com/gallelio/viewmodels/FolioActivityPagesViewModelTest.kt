/*
 * Tests how FolioActivityPagesViewModel turns per-chapter page counts stored in PagesListDatabase
 * into a book-wide page number. Each test empties the shared table, inserts one row for book "id"
 * with a spine whose hrefs match its keys, and waits until pagesListLiveData holds the row before
 * calling onPageChanged or onPageLoaded.
 */
package com.gallelio.viewmodels

import android.content.res.Configuration
import android.os.Looper
import catalogue.await
import com.gallelio.model.pageslist.PagesList
import com.gallelio.model.pageslist.PagesListDatabase
import epub.Book
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FolioActivityPagesViewModelTest {

    @Test
    fun thePageIsTheEarlierChaptersPagesPlusTheOffsetOutOfAllPages() {
        val app = RuntimeEnvironment.getApplication()
        val spine = listOf("a", "b", "c").map { Book("/$it.xhtml") }
        // Portrait counts in spine order: 10, 8 and 5 pages, 23 in all.
        val counts = linkedMapOf("/a.xhtml" to 10, "/b.xhtml" to 8, "/c.xhtml" to 5)
        runBlocking(Dispatchers.IO) {
            // the database outlives a test (one per process), so this one's row replaces any other
            PagesListDatabase.getDatabase(app).pagesListDao().deleteAll()
            PagesListDatabase.getDatabase(app).pagesListDao().insert(PagesList("id", "url", counts, linkedMapOf(), 0, 0))
        }
        val viewModel = FolioActivityPagesViewModel(app)
        viewModel.orientation = Configuration.ORIENTATION_PORTRAIT
        viewModel.setData("id", spine, "url")
        // An observer keeps the LiveData active; the loop then idles the main looper up to 100
        // times, sleeping 50 ms while no value has arrived, so work done on other threads can post
        // its result.
        viewModel.pagesListLiveData!!.observeForever {}
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.pagesListLiveData!!.value == null) Thread.sleep(50)
        }

        // Chapter index 2 at page 3: the 10 + 8 pages before it plus 3 gives 21, out of 23.
        viewModel.onPageChanged(2, 3)
        assertEquals("21 / 23", viewModel.totalPagesText.value)
        assertEquals(21, viewModel.pagesListLiveData!!.value!!.pageNumber)
        viewModel.onPageChanged(0, 1)
        assertEquals("1 / 23", viewModel.totalPagesText.value)
    }

    /** Counting the pages of a book read before, whose row has no counts for this orientation, keeps its reading position. */
    @Test
    fun countedPagesKeepTheStoredReadingPosition() {
        val app = RuntimeEnvironment.getApplication()
        val dao = PagesListDatabase.getDatabase(app).pagesListDao()
        val spine = listOf("a", "b").map { Book("/$it.xhtml") }
        runBlocking(Dispatchers.IO) {
            dao.deleteAll()
            // Portrait counts are empty and only horizontal ones are stored, so loading pages must
            // fill in portrait counts while page number 12 stays.
            dao.insert(PagesList("id", "url", linkedMapOf(), linkedMapOf("/a.xhtml" to 6, "/b.xhtml" to 4), 12, 7))
        }
        val viewModel = FolioActivityPagesViewModel(app)
        viewModel.orientation = Configuration.ORIENTATION_PORTRAIT
        viewModel.setData("id", spine, "url")
        viewModel.pagesListLiveData!!.observeForever {}
        await { viewModel.pagesListLiveData!!.value }

        viewModel.onPageLoaded(0, 10)
        viewModel.onPageLoaded(1, 8)

        // Polls the row until its portrait counts have been written.
        val saved = await { runBlocking(Dispatchers.IO) { dao.getPagesForBookIdAsync("id") }.takeIf { it.pageList!!.isNotEmpty() } }
        assertEquals(linkedMapOf("/a.xhtml" to 10, "/b.xhtml" to 8), saved.pageList)
        assertEquals(12, saved.pageNumber)
        assertEquals(linkedMapOf("/a.xhtml" to 6, "/b.xhtml" to 4), saved.pageListHorizontal)
    }
}
