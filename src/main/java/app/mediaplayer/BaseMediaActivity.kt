/*
 * Connects the activity to NewMediaPlayerService through a media browser, and shows a mini player
 * fragment while the session is playing or paused. The browser is built in onCreate, connected in
 * onResume and disconnected in onPause. Once connected, ConnectionCallback creates the controller,
 * registers ControllerCallback and publishes the controller through LiveData. ControllerCallback
 * then adds or removes the fragment tagged MediaPlayerSmallFragment in the container given to
 * attachMiniPlayer. Subclasses are told of each add or removal.
 */
package app.mediaplayer

import android.content.ComponentName
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.commitNow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import app.errors.catch
import app.listeners.ClickWrapper
import app.util2.isPlaying
import com.free.ebooks.app.mediaplayer.NewMediaPlayerService

abstract class BaseMediaActivity : AppCompatActivity() {

    lateinit var mediaBrowser: MediaBrowserCompat
    /**
     * Assigned only in onConnected; other code reads it only behind connected or isInitialized
     * checks.
     */
    lateinit var mediaController: MediaControllerCompat
    /**
     * Null until attachMiniPlayer runs; until then the mini player is neither shown nor hidden.
     */
    var miniPlayerContainer: ViewGroup? = null

    /**
     * connected is set by onConnected and cleared on suspension or failure; connecting is cleared
     * by every connection callback and by onPause.
     */
    var connected = false
    var connecting = false

    /**
     * The value is posted rather than set, so observers get the controller on the main thread
     * after onConnected returns. It becomes null after a suspended or failed connection.
     */
    val controllerLiveData = MutableLiveData<MediaControllerCompat?>()

    /** The connected controller, under the name the Java observers read. */
    @JvmField
    val mediaControllerData = controllerLiveData

    /**
     * postValue updates the value only when its posted task runs, so this can still be null while
     * onConnected is running.
     */
    fun getMediaControllerCompat(): MediaControllerCompat? = controllerLiveData.value
    private val connectionCallback = ConnectionCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMediaBrowser()
    }

    fun initMediaBrowser() {
        mediaBrowser = MediaBrowserCompat(
            this,
            ComponentName(this, NewMediaPlayerService::class.java),
            connectionCallback, null
        )
    }

    fun hideMiniPlayer() {
        // Removal uses commitNow(false), so it is done only while resumed; otherwise the whole
        // call, hiding the container included, does nothing.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            miniPlayerContainer?.let { container ->
                container.isVisible = false

                val fragment = supportFragmentManager.findFragmentByTag("MediaPlayerSmallFragment")
                if (fragment != null) {
                    supportFragmentManager.commitNow(false) {
                        remove(fragment)
                    }
                    // Subclasses hear of the hide only when a fragment was actually removed,
                    // though the container is hidden either way.
                    onMiniPlayerHidden()
                }
            }
        }
    }

    abstract fun onMiniPlayerShown()

    abstract fun onMiniPlayerHidden()

    fun attachMiniPlayer(container: ViewGroup) {
        miniPlayerContainer = container
        container.setOnClickListener(ClickWrapper {
            MediaPlayerSheet().show(supportFragmentManager, "MediaPlayerFragment")
        })

        // Replays the current state, so a container attached after connecting shows the mini
        // player at once.
        if (connected) {
            controllerCallback.onPlaybackStateChanged(
                mediaController.playbackState
            )
        }
    }

    override fun onResume() {
        super.onResume()

        runCatching {
            if (this::mediaBrowser.isInitialized) {
                // The connecting flag stops connect() from being called again before a callback
                // answers the earlier call.
                if (!mediaBrowser.isConnected && !connecting) {
                    mediaBrowser.connect()
                    connecting = true
                }
            }
        }.onFailure {
            it.catch()
        }
    }

    override fun onPause() {
        super.onPause()
        if (this::mediaBrowser.isInitialized) {
            // Disconnects, connected or still connecting; clearing connecting lets the next
            // onResume connect again.
            if (this::mediaController.isInitialized) {
                mediaController.unregisterCallback(controllerCallback)
            }
            mediaBrowser.disconnect()
            connecting = false
        }
    }

    private inner class ControllerCallback : MediaControllerCompat.Callback() {

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // The mini player stays visible while playing or paused
            if ((state?.isPlaying == true) || (state?.state == PlaybackStateCompat.STATE_PAUSED)) {
                // Fragment commits use commitNow(false), which throws after the state is saved, so
                // they run only while resumed; done at once, the next state change in a burst finds
                // the mini player already added.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    miniPlayerContainer?.takeIf { supportFragmentManager.findFragmentByTag("MediaPlayerSmallFragment") == null }?.let { container ->
                        container.isVisible = true
                        supportFragmentManager.commitNow(false) {
                            add(
                                container.id,
                                MediaPlayerFragment(),
                                "MediaPlayerSmallFragment"
                            )
                        }
                        onMiniPlayerShown()
                    }
                }
            } else {
                // Any other state, a null one included, removes the mini player.
                hideMiniPlayer()
            }
        }

        override fun onSessionDestroyed() {
        }

        override fun onSessionReady() {
        }
    }

    private inner class ConnectionCallback : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {

            mediaController = MediaControllerCompat(this@BaseMediaActivity, mediaBrowser.sessionToken).apply {
                window.decorView.setTag(
                    com.ebooksstudio.free.books.R.id.media_controller_compat_view_tag,
                    this
                )
                // Hands the platform controller to the activity, so volume and media keys reach
                // the session while the activity is in the foreground.
                setMediaController(MediaController(this@BaseMediaActivity, sessionToken.token as MediaSession.Token))

                registerCallback(controllerCallback)
            }

            // A registered callback reports only changes, so the state at connect time is pushed
            // through it by hand.
            controllerCallback.onPlaybackStateChanged(
                mediaController.playbackState
            )

            // Set only after mediaController exists, so the connected check in attachMiniPlayer
            // never reads it uninitialized.
            connected = true
            connecting = false
            controllerLiveData.postValue(mediaController)
        }

        /**
         * Clears the published controller but, unlike onConnectionFailed, leaves the mini player
         * as it is.
         */
        override fun onConnectionSuspended() {
            connected = false
            connecting = false
            controllerLiveData.postValue(null)
        }

        override fun onConnectionFailed() {
            connected = false
            connecting = false
            controllerLiveData.postValue(null)
            hideMiniPlayer()
        }
    }

    /**
     * Created with the other properties during construction, before any connection callback can
     * use it.
     */
    private val controllerCallback = ControllerCallback()
}
