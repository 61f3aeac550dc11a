/*
 * Broadcast receiver that saves a reading position, sent in an intent, onto the matching stored
 * book record.
 */
package com.free.ebooks.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.gallelio.model.locators.ReadLocator
import app.model.SearchBook
import app.repository.BookRepository

class ReadLocatorSaveReceiver: BroadcastReceiver() {

    val READ_LOCATOR_EXTRA = "com.gallelio.extra.READ_LOCATOR"
    val BOOK_ID_URL_EXTRA = "com.gallelio.extra.BOOK_ID_URL"

    override fun onReceive(context: Context?, intent: Intent?) {
        val readLocator = intent?.getParcelableExtra<ReadLocator>(READ_LOCATOR_EXTRA)
        val urlForSearching = intent?.getStringExtra(BOOK_ID_URL_EXTRA)
        val query = BookRepository.realm
            .where(SearchBook::class.java)
        query.equalTo("url", urlForSearching)
        val result = query.findFirst()

        // The locator is saved only when the locator extra is present and a SearchBook with that
        // url exists; otherwise the broadcast changes nothing.
        if(readLocator != null && result != null) {
            // Realm only allows a managed object to be changed inside a write transaction, so the
            // assignment sits between begin and commit.
            BookRepository.realm.beginTransaction()
            result.readLocator = readLocator.toJson()
            BookRepository.realm.commitTransaction()
        }
    }

}
