package app.util

import android.support.v4.media.session.MediaControllerCompat

fun MediaControllerCompat.getMediaUri(): String? {
    // Null when the controller has no extras; a missing key also yields null.
    return extras?.getString("com.free.ebooks.app.media.player.uri")
}
