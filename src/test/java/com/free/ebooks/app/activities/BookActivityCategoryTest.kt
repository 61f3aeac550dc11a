/*
 * Checks that tapping a subject chip on the book screen opens that subject's category list in the
 * similar-books container, and that Back removes it again. The rule serves the catalogue from a
 * local server for the whole test, and start registers the image provider and binds a player
 * session before the screen is built. The main looper must be idled after the click and after
 * Back, so the queued fragment transactions run before the container is inspected.
 */
package com.free.ebooks.app.activities

import android.content.Intent
import android.os.Looper
import app.banners.CategoryBookListFragment
import app.catalog.OpdsClient
import catalogue.CatalogueServer
import catalogue.StandInCatalogue
import com.ebooksstudio.free.books.R
import com.google.android.material.chip.Chip
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BookActivityCategoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = CatalogueServer()
    @get:Rule val catalogue = StandInCatalogue(server)

    @Before
    fun start() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        PlayerSession.bind()
    }

    @Test
    fun aSubjectChipOpensItsCategoryList() {
        // The catalogue must hold book 52; the !! fails the test at once if the fetch returns
        // null.
        val book = OpdsClient(app).fetchBook("52")!!
        // The book travels under "book.extra", and setup drives the screen through create, start
        // and resume so its chips exist before they are clicked.
        val screen = Robolectric.buildActivity(BookActivity::class.java, Intent(app, BookActivity::class.java).putExtra("book.extra", book)).setup().get()

        // the second chip, " Short Stories", names its category after trimming
        screen.binding.activityBookCategories.getChildAt(1).let { it as Chip }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The cast fails the test if the container holds any other fragment.
        val list = screen.supportFragmentManager.findFragmentById(R.id.categorySimilarContainer) as CategoryBookListFragment
        assertEquals("Short Stories", list.category.title)
        // Back is expected to pop the category list, so the container is empty afterwards.
        screen.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, screen.supportFragmentManager.findFragmentById(R.id.categorySimilarContainer))
    }
}
