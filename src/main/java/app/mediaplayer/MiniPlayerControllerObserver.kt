/*
 * Observes the activity's controller for the mini player. Each non-null controller gets the
 * fragment's callback, which is then fed the current metadata and playback state so the player
 * shows them at once.
 */
package app.mediaplayer

import android.support.v4.media.session.MediaControllerCompat
import androidx.lifecycle.Observer

/**
 * The mini player's view of each controller its activity connects: the fragment's callback is
 * registered on it, and the current metadata and state are shown at once.
 */
class MiniPlayerControllerObserver(private val fragment: MediaPlayerFragment) : Observer<MediaControllerCompat?> {
    override fun onChanged(controller: MediaControllerCompat?) {
        controller ?: return
        controller.registerCallback(fragment.callback)
        // Called directly, since registering a callback does not replay the current state.
        fragment.callback.onMetadataChanged(controller.metadata)
        fragment.callback.onPlaybackStateChanged(controller.playbackState)
    }
}
