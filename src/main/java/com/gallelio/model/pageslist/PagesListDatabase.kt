/*
 * Builds a single Room database file named PagesList_db for the PagesList table, using
 * NMapTypeConverter for the map columns. getDatabase creates it on first use and returns that same
 * instance to every later caller, and the DAO is obtained from it.
 */
package com.gallelio.model.pageslist

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [PagesList::class], version = 2)
@TypeConverters(NMapTypeConverter::class)
abstract class PagesListDatabase : RoomDatabase() {
    abstract fun pagesListDao(): PagesListDao

    companion object {
        @Volatile private var INSTANCE : PagesListDatabase? = null

        /**
         * Upgrades version 1 files by adding the two nullable page-number columns, so existing
         * rows get null in them.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE PagesList ADD COLUMN pageNumber INTEGER")
                database.execSQL("ALTER TABLE PagesList ADD COLUMN pageNumberHorizontal INTEGER")
            }
        }

        fun getDatabase(context: Context): PagesListDatabase {
            // Reading the volatile field once skips the lock on every call after the database
            // exists.
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                // Checked again inside the lock, because another thread may have built the
                // instance while this one waited.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    PagesListDatabase::class.java,
                    "PagesList_db"
                )
                    // If we modify the database table, and the version of the database, then we must set up a migration scheme
                    .addMigrations(MIGRATION_1_2)
                    .build()
                INSTANCE = instance
                return instance
            }
        }
    }
}
