package app.model

import io.realm.RealmObject

/**
 * class to save reading progress
 */
open class ReadingProgress : RealmObject() {
    var location: String = ""
    /**
     * -1 means no saved position. Book.hasSavedProgress checks for it.
     */
    var position: Long = -1L
}
