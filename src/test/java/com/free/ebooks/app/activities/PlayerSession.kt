package com.free.ebooks.app.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.MediaController
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import com.free.ebooks.app.mediaplayer.PlaybackAction
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaController

/**
 * The framework's transport controls, whose binder Robolectric leaves unconnected: each call goes to
 * the test's session.
 */
@Implements(MediaController.TransportControls::class)
class TestTransportControls {
    private val callback get() = PlayerSession.current!!.callback

    @Implementation fun play() = callback.onPlay()
    @Implementation fun pause() = callback.onPause()
    @Implementation fun stop() = callback.onStop()
    @Implementation fun skipToNext() = callback.onSkipToNext()
    @Implementation fun skipToPrevious() = callback.onSkipToPrevious()
    @Implementation fun seekTo(pos: Long) = callback.onSeekTo(pos)
    @Implementation fun playFromMediaId(mediaId: String, extras: Bundle) = callback.onPlayFromMediaId(mediaId, extras)
}

/**
 * The framework's controllers, whose session Robolectric leaves unconnected: the test's session gives
 * them its metadata.
 */
@Implements(MediaController::class)
class TestMediaController : ShadowMediaController() {
    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        all += this
    }

    companion object {
        val all = ArrayList<TestMediaController>()
    }
}

/**
 * Takes the media service's place for the screens' media browsers: a session that records the
 * transport calls it gets and answers a play request with the part playing, as the service would.
 */
class PlayerSession : MediaBrowserServiceCompat() {
    val calls = ArrayList<String>()
    var action: PlaybackAction? = null
    lateinit var session: MediaSessionCompat

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "test")
        session.setCallback(callback)
        session.isActive = true
        sessionToken = session.sessionToken
        current = this
    }

    val callback = object : MediaSessionCompat.Callback() {
        override fun onPlayFromMediaId(mediaId: String, extras: Bundle) {
            calls += "playFromMediaId $mediaId"
            extras.classLoader = PlaybackAction::class.java.classLoader
            action = extras.getParcelable("audiobook.part.action.key")
            val part = (action as? PlaybackAction.PlayAudiobookPart)?.audioBookPart
            val metadata = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, action!!.audiobook.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, action!!.audiobook.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, action!!.audiobook.author)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, part?.title)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, part?.let { "https://" + it.url })
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 200000).build()
            for (controller in TestMediaController.all) {
                controller.setMetadata(metadata.mediaMetadata as MediaMetadata)
                controller.executeOnMetadataChanged(metadata.mediaMetadata as MediaMetadata)
            }
            state(PlaybackStateCompat.STATE_PLAYING, 0)
        }
        override fun onPlay() { calls += "play"; state(PlaybackStateCompat.STATE_PLAYING, 0) }
        override fun onPause() { calls += "pause"; state(PlaybackStateCompat.STATE_PAUSED, 0) }
        override fun onStop() { calls += "stop"; state(PlaybackStateCompat.STATE_STOPPED, 0) }
        override fun onSkipToNext() { calls += "next" }
        override fun onSkipToPrevious() { calls += "previous" }
        override fun onSeekTo(pos: Long) { calls += "seekTo $pos" }
    }

    fun state(state: Int, position: Long) =
        session.setPlaybackState(PlaybackStateCompat.Builder().setState(state, position, 1f).build())

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot("root", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) =
        result.sendResult(mutableListOf())

    companion object {
        var current: PlayerSession? = null

        /** Binds a new session where the screens look for the media service. */
        fun bind(): PlayerSession {
            val app = RuntimeEnvironment.getApplication()
            TestMediaController.all.clear()
            val service = Robolectric.buildService(PlayerSession::class.java).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, "com.free.ebooks.app.mediaplayer.NewMediaPlayerService"),
                service.onBind(Intent(SERVICE_INTERFACE)))
            return service
        }
    }
}
