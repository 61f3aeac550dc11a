/*
 * Observes the activity's controller. Each non-null controller gets the sheet's callback, which is
 * then fed the current metadata and playback state directly before the progress is redrawn. This
 * way the sheet is up to date before any change event arrives.
 */
package app.mediaplayer

import android.support.v4.media.session.MediaControllerCompat
import androidx.lifecycle.Observer

/**
 * The full player's view of each controller its activity connects: the sheet's callback is
 * registered on it, and the current metadata, state and position are shown at once.
 */
class MediaControllerObserver(private val sheet: MediaPlayerSheet) : Observer<MediaControllerCompat?> {
    override fun onChanged(controller: MediaControllerCompat?) {
        // A null controller leaves the sheet as it is.
        controller ?: return
        controller.registerCallback(sheet.controllerCallback)
        sheet.controllerCallback.onMetadataChanged(controller.metadata)
        sheet.controllerCallback.onPlaybackStateChanged(controller.playbackState)
        sheet.updateProgress()
    }
}
