/*
 * Passes every call straight through to PagesListDao. The suspend functions switch no thread
 * themselves, so the blocking DAO calls run on whichever dispatcher the caller's coroutine uses.
 * The LiveData getters return at once.
 */
package com.gallelio.model.pageslist

import androidx.lifecycle.LiveData

class PagesListRepository(private val pagesListDao: PagesListDao){

    suspend fun insert(list: PagesList) {
        pagesListDao.insert(list)
    }

    suspend fun removeAll() {
        pagesListDao.deleteAll()
    }

    fun getAll(): LiveData<List<PagesList>>{
        return pagesListDao.getAll()
    }

    suspend fun getAllBooksAsync(): List<PagesList> {
        return pagesListDao.getAllAsync()
    }

    fun getPagesListForBook(bookId: String): LiveData<PagesList> {
        return pagesListDao.getPagesForBookId(bookId)
    }

    suspend fun getPagesListForBookAsync(bookId: String): PagesList{
        return pagesListDao.getPagesForBookIdAsync(bookId)
    }

    fun getPagesListForBookUrl(bookUrl: String): LiveData<PagesList> {
        return pagesListDao.getPagesForBookUrl(bookUrl)
    }
}
