/*
 * Shows a small player bar with title, description, cover art and a play/pause button, kept in
 * step with the host activity's media controller. The controller is read from the activity's
 * controllerLiveData at each use, not cached. A MediaControllerCompat.Callback is registered on
 * attach and unregistered on detach when a controller is present, and its handlers update the
 * bound views. Clicks on the button send play or pause through the controller's transport
 * controls, chosen by the current playback state.
 */
package app.mediaplayer

import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FragmentMediaPlayerSmallBinding
import app.util.setClickAction
import app.util2.isPlaying
import com.ebooksstudio.free.books.R
import com.squareup.picasso.Picasso

class MediaPlayerFragment : Fragment() {

    /**
     * Assigned in onCreateView from the inflated layout; every view update in the callback goes
     * through it.
     */
    lateinit var bindings: FragmentMediaPlayerSmallBinding

    companion object {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the LiveData holds no controller yet, nothing is registered here.
        getMediaController()?.registerCallback(callback)
    }


    /**
     * Observes the activity's controller LiveData with this fragment as lifecycle owner, handing
     * the fragment to MiniPlayerControllerObserver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (context as BaseMediaActivity).controllerLiveData.observe(this,
                MiniPlayerControllerObserver(this))

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_media_player_small, container, false)
            .also { bindings = FragmentMediaPlayerSmallBinding.bind(it) }



    override fun onDetach() {
        super.onDetach()
        // Unregisters from whatever controller the LiveData holds now, which may differ from the
        // one registered on attach.
        getMediaController()?.unregisterCallback(callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The state is read afresh on each click; when it is neither paused nor reported as
        // playing, the click does nothing.
        bindings.playerPlayPauseButton.setClickAction {
            // Paused: resume playback; playing: pause it
            if (getMediaController()?.playbackState?.state == PlaybackStateCompat.STATE_PAUSED) {
                getMediaController()?.transportControls!!.play()
            } else if (getMediaController()?.playbackState?.isPlaying == true) {
                getMediaController()?.transportControls!!.pause()
            }
        }
    }

    val callback: MediaControllerCompat.Callback = object : MediaControllerCompat.Callback() {


        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            state?.let {
                // Playing and paused each have their icon; any other
                // state, such as buffering or stopped, leaves the icon as it was.
                when (state.state) {
                    PlaybackStateCompat.STATE_PLAYING -> {
                        bindings.playerPlayPauseButton?.setImageResource(R.drawable.quantum_ic_pause_circle_filled_white_36)
                    }
                    PlaybackStateCompat.STATE_PAUSED -> {
                        bindings.playerPlayPauseButton?.setImageResource(R.drawable.quantum_ic_play_circle_filled_white_36)
                    }
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // With null metadata both texts are set to null, clearing them.
            bindings.playerTitle?.text = metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            bindings.playerAuthor?.text = metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION)
            // Without an icon URI the cover keeps its previous image.
            if (bindings.playerCoverView != null && metadata != null && metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) != null) {
                // fit() defers loading until the view is measured, and centerCrop fills it while
                // keeping the aspect ratio.
                Picasso.get()
                    .load(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI))
                    .noFade()
                    .fit()
                    .centerCrop()
                    .into(bindings.playerCoverView)
            }
        }
    }

    /**
     * The host must be a BaseMediaActivity; the cast throws when the fragment is
     * detached or hosted by another activity.
     */
    internal fun getMediaController(): MediaControllerCompat? =
        (context as BaseMediaActivity).controllerLiveData.value

}
