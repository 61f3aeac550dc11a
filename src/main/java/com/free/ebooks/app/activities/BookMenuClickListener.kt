/*
 * Removes a downloaded e-book in a fixed order (its file, its download, then its Realm entry) and
 * then tells the screen the book can be downloaded again.
 */
package com.free.ebooks.app.activities

import android.view.MenuItem
import android.widget.PopupMenu
import app.repository.BookRepository
import com.ebooksstudio.free.books.R
import java.io.File

/**
 * The e-book screen's menu (R.menu.popupmenu). Remove deletes the downloaded EPUB and its download,
 * and keeps the book without a file, so it can be downloaded again.
 */
class BookMenuClickListener(private val activity: BookActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val book = activity.book
        // Any other item, or a screen without a book, removes nothing and returns false.
        if (item.itemId != R.id.action_remove || book == null) return false
        // delete returns false for a missing file, and the steps after it still run.
        File(book.diskFilePath).delete()
        activity.fetchController.remove(book.bookId)
        val realm = BookRepository.realm
        realm.beginTransaction()
        // Realm writes need the transaction; once the path is empty, getBooks no longer lists this
        // book.
        book.diskFilePath = ""
        realm.copyToRealmOrUpdate(book)
        realm.commitTransaction()
        activity.updateDownloadState(BookActivity.STATE_NOT_DOWNLOADED)
        return true
    }
}
