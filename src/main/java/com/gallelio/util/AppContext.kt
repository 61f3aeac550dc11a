/*
 * Captures the application context when the system creates this provider and hands it out through
 * the static get().
 */
package com.gallelio.util

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * Keeps the application's context for GalleLio.get(), which takes none: Android creates this
 * provider (declared in the manifest) before the application starts. It serves no data.
 */
class AppContext : ContentProvider() {

    override fun onCreate(): Boolean {
        // The application context rather than the provider's own, so the stored reference stays
        // valid for the whole process.
        appContext = context!!.applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        private var appContext: Context? = null

        /**
         * get throws NullPointerException if called before onCreate has run, since appContext
         * starts as null; JvmStatic lets Java call AppContext.get() directly.
         */
        @JvmStatic
        fun get(): Context = appContext!!
    }
}
