/*
 * Exposes AppUtils.isPlaying as a Kotlin property on any playback state.
 */
package app.util2

import android.support.v4.media.session.PlaybackStateCompat

val PlaybackStateCompat.isPlaying: Boolean
    get() = AppUtils.isPlaying(this)
