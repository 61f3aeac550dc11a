/*
 * Wires Robolectric's media framework classes so a screen's MediaControllerCompat can talk to a
 * test media service in-process. TestTransportControls turns each transport command into a call on
 * the bound framework MediaSession's dispatch method, which hands it to the session's callback.
 * TestMediaController keeps every controller constructed, and TestMediaSession pushes the metadata
 * and queue it publishes to all of them. PlayerSession is the service: bind clears that controller
 * list, builds the service, stores its session in bound for the transport controls and registers
 * its binder under the media service's component name, so bind must run before a screen connects.
 */
package com.free.ebooks.app.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.MediaController
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.os.Bundle
import android.os.Parcel
import android.os.Process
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
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The framework's transport controls, whose binder Robolectric leaves unconnected: each command reaches the
 * bound session as the system hands it on (the framework MediaSession dispatches it to the session's
 * callback), the extras parcelled as they cross the binder.
 */
@Implements(MediaController.TransportControls::class)
class TestTransportControls {
    @Implementation fun play() = send("Play")
    @Implementation fun pause() = send("Pause")
    @Implementation fun stop() = send("Stop")
    @Implementation fun skipToNext() = send("Next")
    @Implementation fun skipToPrevious() = send("Previous")
    @Implementation fun seekTo(pos: Long) = send("SeekTo", ClassParameter.from(Long::class.java, pos))
    @Implementation fun playFromMediaId(mediaId: String, extras: Bundle) {
        // The extras are written to a Parcel and read back after rewinding, so the session gets a
        // separately unmarshalled copy, as across a binder.
        val parcel = Parcel.obtain().apply { writeBundle(extras); setDataPosition(0) }
        send("PlayFromMediaId", ClassParameter.from(String::class.java, mediaId), ClassParameter.from(Bundle::class.java, parcel.readBundle()))
    }

    private fun send(command: String, vararg args: ClassParameter<*>) {
        // Dispatch methods take the caller first; here it is this process's own package, pid and
        // uid.
        val caller = RemoteUserInfo(RuntimeEnvironment.getApplication().packageName, Process.myPid(), Process.myUid())
        val session = PlayerSession.bound!!.mediaSession as MediaSession
        // Calls the session's dispatch method by name, "dispatch" plus the command, with the
        // caller and then the command's arguments.
        ReflectionHelpers.callInstanceMethod<Unit>(session, "dispatch$command", ClassParameter.from(RemoteUserInfo::class.java, caller), *args)
    }
}

/**
 * The framework's controllers, whose session Robolectric leaves unconnected: the sessions' metadata and queue
 * reach them (TestMediaSession); the playback state comes through the compat session's own binder.
 */
@Implements(MediaController::class)
class TestMediaController : ShadowMediaController() {
    /**
     * The queue getQueue returns; TestMediaSession.setQueue fills it for every listed controller.
     */
    @get:Implementation
    var queue: List<MediaSession.QueueItem>? = null

    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        // Registers every controller built so sessions can push metadata and queue to it; bind
        // clears the list.
        all += this
    }

    companion object {
        val all = ArrayList<TestMediaController>()
    }
}

/** The framework's sessions: the metadata and queue that one publishes reach the controllers. */
@Implements(MediaSession::class)
class TestMediaSession : ShadowMediaSession() {
    @RealObject private lateinit var session: MediaSession

    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        // The direct call keeps the framework's own setMetadata running before each listed
        // controller gets the metadata and its onMetadataChanged callback.
        reflector(Published::class.java, session).setMetadata(metadata)
        for (controller in TestMediaController.all) {
            controller.setMetadata(metadata)
            controller.executeOnMetadataChanged(metadata)
        }
    }

    @Implementation
    fun setQueue(queue: List<MediaSession.QueueItem>?) {
        // Runs the framework's own setQueue, then hands the same list to every listed controller.
        reflector(Published::class.java, session).setQueue(queue)
        for (controller in TestMediaController.all) controller.queue = queue
    }

    @ForType(MediaSession::class)
    private interface Published {
        @Direct fun setMetadata(metadata: MediaMetadata?)
        @Direct fun setQueue(queue: List<MediaSession.QueueItem>?)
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
        // current tracks the latest service created; tests read its calls and action.
        current = this
    }

    val callback = object : MediaSessionCompat.Callback() {
        override fun onPlayFromMediaId(mediaId: String, extras: Bundle) {
            calls += "playFromMediaId $mediaId"
            // The extras arrive unparcelled, so PlaybackAction's classloader is needed for
            // getParcelable to rebuild the action.
            extras.classLoader = PlaybackAction::class.java.classLoader
            action = extras.getParcelable("audiobook.part.action.key")
            // Only a PlayAudiobookPart carries a part; for other actions, such as continuing an
            // audiobook, the subtitle and media URI stay null.
            val part = (action as? PlaybackAction.PlayAudiobookPart)?.audioBookPart
            val metadata = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, action!!.audiobook.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, action!!.audiobook.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, action!!.audiobook.author)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, part?.title)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, part?.let { "https://" + it.url })
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 200000).build()
            // Publishing metadata and then a playing state answers the request the way the player
            // would, so screens see the part as playing.
            session.setMetadata(metadata)
            state(PlaybackStateCompat.STATE_PLAYING, 0)
        }
        override fun onPlay() { calls += "play"; state(PlaybackStateCompat.STATE_PLAYING, 0) }
        override fun onPause() { calls += "pause"; state(PlaybackStateCompat.STATE_PAUSED, 0) }
        override fun onStop() { calls += "stop"; state(PlaybackStateCompat.STATE_STOPPED, 0) }
        override fun onSkipToNext() { calls += "next" }
        override fun onSkipToPrevious() { calls += "previous" }
        override fun onSeekTo(pos: Long) { calls += "seekTo $pos" }
    }

    /**
     * Playback speed is always 1; the state carries the given position.
     */
    fun state(state: Int, position: Long) =
        session.setPlaybackState(PlaybackStateCompat.Builder().setState(state, position, 1f).build())

    /**
     * Every client is accepted with the root "root", and onLoadChildren answers it with an empty
     * list.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot("root", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) =
        result.sendResult(mutableListOf())

    companion object {
        var current: PlayerSession? = null
        /** The bound service's session, which the transport controls reach. */
        var bound: MediaSessionCompat? = null

        /** Binds a new session where the screens look for the media service. */
        fun bind(): PlayerSession = bind(PlayerSession::class.java) { it.session }

        /** Binds the service, its [session] taking the commands, as Android binds the app's media service. */
        fun <T : MediaBrowserServiceCompat> bind(type: Class<T>, session: (T) -> MediaSessionCompat): T {
            val app = RuntimeEnvironment.getApplication()
            // Controllers from an earlier screen would otherwise keep receiving this session's
            // metadata.
            TestMediaController.all.clear()
            val service = Robolectric.buildService(type).create().get()
            // bound is set before the binder is registered, so any transport command a screen
            // sends reaches this session.
            bound = session(service)
            // Registered under NewMediaPlayerService's name, so screens binding that service get
            // this one instead.
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, "com.free.ebooks.app.mediaplayer.NewMediaPlayerService"),
                service.onBind(Intent(SERVICE_INTERFACE)))
            return service
        }
    }
}
