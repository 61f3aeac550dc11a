/*
 * Maps the controller's current media back to a stored audiobook's id by matching the end of its
 * URI.
 */
package app.util

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import app.repository.BookRepository

fun MediaControllerCompat.getMediaUri(): String? {
    // The id of the stored audiobook that holds the playing part: the part's address in the metadata
    // ends with its url or, once downloaded, its file's path.
    val uri = metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI) ?: return null
    // Returns null when there is no metadata, no URI or no match, and the first matching book
    // wins. Empty addresses are skipped because every string ends with "".
    return BookRepository.getAudiobooks().firstOrNull { book ->
        book.downloads.any { part -> listOf(part.url, part.localPath).any { !it.isNullOrEmpty() && uri.endsWith(it) } }
    }?.bookId
}
