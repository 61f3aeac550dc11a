/*
 * Collects a reading position and a config on one instance shared by the process, then sends both,
 * with the file path and the book id, to FolioActivity. Values stay on that instance after
 * opening, so the next openBookWithId sends them again unless clear() or a setter replaced them.
 */
package com.gallelio

import android.content.Intent
import android.os.Parcelable
import com.gallelio.model.locators.ReadLocator
import com.gallelio.ui.activity.FolioActivity
import com.gallelio.util.AppContext

/**
 * The reader's entry point: get() the reader, give it the saved position and the config, then
 * openBookWithId(file, id) starts FolioActivity on the EPUB file.
 */
class GalleLio private constructor() {
    private var readLocator: ReadLocator? = null
    private var config: Config? = null

    fun setReadLocator(readLocator: ReadLocator?) = apply { this.readLocator = readLocator }

    /** The reader keeps no config of its own, so the given one is used whatever overrideConfig says. */
    fun setConfig(config: Config, overrideConfig: Boolean) = apply { this.config = config }

    /**
     * Opens the EPUB at path. The id names the book outside the reader: the reading position is
     * sent with it to ReadLocatorSaveReceiver.
     */
    fun openBookWithId(path: String?, bookId: String?) = apply {
        val context = AppContext.get()
        val intent = Intent(context, FolioActivity::class.java)
            .putExtra(FolioActivity.EXTRA_FILE_PATH, path)
            .putExtra(FolioActivity.EXTRA_BOOK_ID_URL, bookId)
            .putExtra(FolioActivity.EXTRA_READ_LOCATOR, readLocator as Parcelable?)
            .putExtra(FolioActivity.EXTRA_CONFIG, config as Parcelable?)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        private var singleton: GalleLio? = null

        @JvmStatic
        fun get(): GalleLio {
            // Created on the first get and reused until stop().
            val reader = singleton ?: GalleLio()
            singleton = reader
            return reader
        }

        /** Forgets the position and config given to the reader. */
        @JvmStatic
        fun clear() {
            singleton?.readLocator = null
            singleton?.config = null
        }

        /** Drops the reader; the next get() makes a new one. */
        @JvmStatic
        fun stop() {
            singleton = null
        }
    }
}
