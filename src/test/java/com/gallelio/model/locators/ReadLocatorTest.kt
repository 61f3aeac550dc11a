/*
 * Checks that toJson output reads back through fromJson with the same book id, href, creation time
 * and CFI, and that null, href-only JSON and a bare CFI string read as no locator.
 */
package com.gallelio.model.locators

import epub.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadLocatorTest {

    @Test
    fun aLocatorComesBackFromItsJsonAndNoLocatorFromOtherText() {
        val json = ReadLocator("urn:uuid:stories", "/OEBPS/text/ch2.xhtml", 1700000000000L, Location("epubcfi(/6/4!/4/2:7)")).toJson()

        val locator = ReadLocator.fromJson(json)!!
        assertEquals("urn:uuid:stories", locator.bookId)
        assertEquals("/OEBPS/text/ch2.xhtml", locator.href)
        assertEquals(1700000000000L, locator.created)
        assertEquals("epubcfi(/6/4!/4/2:7)", locator.locations.cfi)

        // what BookActivity may hold in SearchBook.readLocator besides a locator
        assertNull(ReadLocator.fromJson(null))
        // Well-formed JSON lacking the book id and location must still give null, not a partial
        // locator.
        assertNull(ReadLocator.fromJson("{\"href\":\"/OEBPS/text/ch2.xhtml\"}"))
        assertNull(ReadLocator.fromJson("epubcfi(/6/4!/4/2:7)"))
    }
}
