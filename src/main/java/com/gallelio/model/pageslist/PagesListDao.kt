/*
 * Declares the Room queries on the pageslist table. Room refreshes the LiveData variants whenever
 * the table changes. The Async variants instead return their result directly as plain blocking
 * calls.
 */
package com.gallelio.model.pageslist

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PagesListDao {
    @Query(value = "SELECT * FROM pageslist")
    fun getAll(): LiveData<List<PagesList>>

    @Query(value = "SELECT * FROM pageslist")
    fun getAllAsync(): List<PagesList>

    /**
     * REPLACE turns this into an upsert, so a row with the same bookId is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bookProgress: PagesList)

    @Delete
    fun delete(pagesList: PagesList)

    @Query(value = "DELETE FROM pageslist")
    fun deleteAll()

    @Query(value = "SELECT * from pageslist WHERE bookId = :bookId LIMIT 1")
    fun getPagesForBookId(bookId: String): LiveData<PagesList>

    @Query(value = "SELECT * from pageslist WHERE bookId = :bookId LIMIT 1")
    fun getPagesForBookIdAsync(bookId: String): PagesList

    @Query(value = "SELECT * from pageslist WHERE bookUrl = :bookUrl LIMIT 1")
    fun getPagesForBookUrl(bookUrl: String): LiveData<PagesList>

}
