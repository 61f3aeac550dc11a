/*
 * Checks what BookApplication.onCreate does, calling it again on the Robolectric application. It
 * resets the stored ads count to zero and hands its realm to BookRepository. It also migrates a
 * store left at schema version 0 up to version 7.
 */
package com.free.ebooks.app.activities

import app.model.SearchBook
import app.repository.BookRepository
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BookApplicationTest {

    private val app get() = RuntimeEnvironment.getApplication() as BookApplication

    @Test
    fun startResetsTheAdsCountAndHandsTheDefaultRealmToTheRepository() {
        val prefs = app.getSharedPreferences("EBOOK_APP_PREFS", 0)
        // A nonzero count written beforehand shows that onCreate really resets it, rather than
        // only reading an empty preference.
        prefs.edit().putInt("ADS_COUNT", 5).apply()
        app.onCreate()

        assertEquals(0, prefs.getInt("ADS_COUNT", -1))
        assertSame(app.realm, BookRepository.realm)
        // Writing through the repository's realm and reading through getBooks shows both use the
        // realm onCreate opened.
        BookRepository.realm.executeTransaction { it.copyToRealmOrUpdate(SearchBook(url = "a.epub", diskFilePath = "/a.epub")) }
        assertEquals(listOf("a.epub"), BookRepository.getBooks().map { it.url })
    }

    @Test
    fun anOldStoreIsMigratedUpToVersion7() {
        // Deleting the default store first makes the hand-built version-0 schema, not whatever an
        // earlier test left, the migration's starting point.
        Realm.deleteRealm(RealmConfiguration.Builder().build())
        // the store as the first releases left it: audiobooks keyed by a number
        val old = DynamicRealm.getInstance(RealmConfiguration.Builder().schemaVersion(0).build())
        old.schema.create("AudioBook").addField("id", Int::class.javaPrimitiveType!!, FieldAttribute.PRIMARY_KEY)
        old.close()

        app.onCreate()

        // each step found the fields it edits (the store refuses a missing or doubled one)
        val realm = DynamicRealm.getInstance(RealmConfiguration.Builder().build())
        // The version read back is the one stored after onCreate's migration, so 7 means every
        // step ran on this store.
        assertEquals(7L, realm.version)
        assertNotNull(realm.schema.get("AudioBookPosition"))
    }
}
