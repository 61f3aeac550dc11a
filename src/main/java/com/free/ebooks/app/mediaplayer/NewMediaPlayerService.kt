/*
 * Plays audiobooks from a media browser service, with an ExoPlayer instance driven by a
 * MediaSessionCompat through a MediaSessionConnector. Prepare requests go to PlaybackPreparer,
 * which looks up the book and builds one metadata entry and one progressive source per download.
 * It concatenates them and seeks to the saved part and position. PlayerListener shows or hides the
 * notification as the player state changes, and writes the current part and position back to the
 * book's progress whenever the player is ready. NotificationListener moves the service into and
 * out of the foreground. The inner classes share currentBook, currentUri and currentPlaylistItems,
 * and the queue navigator relies on the playlist keeping the same order as the concatenated
 * sources.
 */
package com.free.ebooks.app.mediaplayer

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import com.gallelio.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import app.repository.BookRepository
import extensions.uri
import app.model.Book
import app.mediaplayer.MediaNotificationManager
import java.util.Objects

class NewMediaPlayerService : MediaBrowserServiceCompat() {

    /**
     * Passed to the player with handleAudioFocus set to true, so the player requests audio focus
     * itself and pauses or ducks when it loses focus.
     */
    private val audioAttributes = AudioAttributes.Builder()
        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA)
        .build()

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: MediaSessionConnector

    /**
     * Assigned in onCreate before the player is first touched, so PlayerListener callbacks can use
     * it.
     */
    private lateinit var notificationManager: MediaNotificationManager

    /**
     * Guards onNotificationPosted so the service is promoted only once. It is cleared when
     * playback pauses or the notification is cancelled.
     */
    private var isForegroundService = false
    /**
     * The book whose progress PlayerListener saves. It is replaced only when a prepare request
     * carries an audiobook.
     */
    private var currentBook: Book? = null
    /**
     * The last prepared media id, parsed as a Uri. onPrepareFromMediaId compares against it to
     * decide whether to simply resume.
     */
    private var currentUri: Uri? = null
    /**
     * Entry i describes window i of the concatenated source. It stays empty until the first
     * successful prepare.
     */
    private var currentPlaylistItems = listOf<MediaMetadataCompat>()

    private val playerListener = PlayerListener()

    /**
     * Built on first access, which is the setPlayer call in onCreate. Becoming-noisy handling
     * pauses playback when audio output is about to switch to the speaker.
     */
    private val player: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(this).build().apply {
            setAudioAttributes(audioAttributes, true)
            setHandleAudioBecomingNoisy(true)
            addListener(playerListener)
        }
    }

    /**
     * Created on the first prepare and then reused for every progressive source built afterwards.
     */
    private val dataSourceFactoryLazy = lazy {
        DefaultDataSourceFactory(this, Util.getUserAgent(this, "uamp.next"))
    }

    @Suppress("DEPRECATION")
    override fun onCreate() {
        super.onCreate()

        // From Android S on, a PendingIntent must declare its mutability; older versions get flags
        // 0. Both branches yield null when the package has no launch intent.
        val sessionActivityPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            packageManager?.getLaunchIntentForPackage(packageName)?.let { sessionIntent ->
                PendingIntent.getActivity(
                    this,
                    0,
                    sessionIntent,
                    PendingIntent.FLAG_MUTABLE
                )
            }
        } else {
            packageManager?.getLaunchIntentForPackage(packageName)?.let { sessionIntent ->
                PendingIntent.getActivity(this, 0, sessionIntent, 0)
            }
        }

        mediaSession = MediaSessionCompat(this, "MusicService").apply {
            setSessionActivity(sessionActivityPendingIntent)
            isActive = true
        }

        /**
         * In order for [MediaBrowserCompat.ConnectionCallback.onConnected] to be called,
         * a [MediaSessionCompat.Token] needs to be set on the [MediaBrowserServiceCompat].
         */
        sessionToken = mediaSession.sessionToken

        /**
         * The notification manager will use our player and media session to decide when to post
         * notifications. When notifications are posted or removed our listener will be called, this
         * allows us to promote the service to foreground (required so that we're not killed if
         * the main UI is not visible).
         */
        notificationManager = MediaNotificationManager(
            this,
            mediaSession.sessionToken,
            NotificationListener()
        )

        // The connector turns session commands into player calls. The player is attached last, and
        // that access is what creates the lazy player.
        mediaSessionConnector = MediaSessionConnector(mediaSession).also { mediaSessionConnector ->
            val audiobookPlaybackPreparer = PlaybackPreparer()
            mediaSessionConnector.setPlaybackPreparer(audiobookPlaybackPreparer)
            mediaSessionConnector.setQueueNavigator(QueueNavigator(mediaSession))
            mediaSessionConnector.setPlayer(player)
        }

        // Ties the notification to the player from the start. Posting an ongoing notification then
        // triggers NotificationListener, which starts the foreground state.
        notificationManager.showNotificationForPlayer(player)
    }

    /**
     * The listener is removed before the player is released, so no late state change reaches the
     * notification manager or the repository.
     */
    override fun onDestroy() {
        Log.e("MusicService", "onDestroy")
        mediaSession.run {
            isActive = false
            release()
        }
        player.removeListener(playerListener)
        player.release()
    }

    /**
     * Prepares playback of the audiobook requested through the media session.
     */
    private inner class PlaybackPreparer : MediaSessionConnector.PlaybackPreparer {

        /**
         * Returning false reports that no custom command is handled here.
         */
        override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?): Boolean {
            return false
        }

        /**
         * A bitmask of the prepare actions advertised to controllers, built by ORing the action
         * flags.
         */
        override fun getSupportedPrepareActions(): Long {
            return PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PREPARE_FROM_URI
        }

        override fun onPrepare(playWhenReady: Boolean) {
            /**
             * An empty implementation is needed to handle
             * `MediaControllerCompat.TransportControls.prepare` method.
             */
        }

        /**
         * Resume path: if the session reports paused and the requested id equals currentUri,
         * playback simply continues without rebuilding the playlist.
         */
        override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
            val isPausedOnSameBook = mediaSession.controller?.playbackState?.state == PlaybackStateCompat.STATE_PAUSED && Objects.equals(currentUri, Uri.parse(mediaId))

            if (isPausedOnSameBook) {
                player.playWhenReady = true
            } else {
                // Otherwise playback stops and the request is read from the PlaybackAction under
                // this key. Without an action or audiobook nothing else happens, and currentBook
                // and currentUri keep their old values.
                player.stop()
                val action = extras?.getParcelable<PlaybackAction>("audiobook.part.action.key")

                action?.audiobook?.let { audiobook ->
                    val book = BookRepository.getBook(audiobook.bookId) ?: audiobook
                    // ContinueListenAudiobook starts at the first download when the saved position
                    // is -1 or no location is saved. Otherwise it queries for the download whose
                    // urlPathPart equals the location, which is null if none matches.
                    // PlayAudiobookPart uses its part, and any other action gives null.
                    val downloadItem = when (action) {
                        is PlaybackAction.ContinueListenAudiobook -> if (book.progress?.position == -1L) {
                            book.downloads()[0]
                        } else if (book.progress?.location.isNullOrEmpty()) {
                            book.downloads()[0]
                        } else {
                            book.downloads().where().equalTo("urlPathPart", book.progress?.location!!).findFirst()
                        }

                        is PlaybackAction.PlayAudiobookPart -> action.audioBookPart
                        else -> null
                    }
                    // Builds one entry per download, in download order. The subtitle falls back to
                    // the author when the file name is null, and the duration is whatever the
                    // player reports at build time, not the part's own length.
                    val playlistMediaItems = book.downloads()?.map { audioBookPart ->
                        val subtitle = audioBookPart?.fileName ?: audiobook.author
                        MediaMetadataCompat.Builder().apply {
                            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, audioBookPart.uri)
                            audiobook.coverUrl?.let { coverUrl ->
                                putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, coverUrl)
                            }
                            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, audiobook.author)
                            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, audiobook.author)
                            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player.duration)
                            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
                            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, audiobook.title)
                        }.build()
                    }
                    // Entries are matched on parsed URIs. A null downloadItem or no match leaves
                    // this null.
                    val currentlyPlayingMediaItem = playlistMediaItems?.find {
                        Uri.parse(it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)) ==
                                downloadItem?.let { item -> Uri.parse(item.uri) }
                    }
                    if (playlistMediaItems != null) {
                        // Example: downloads A, B, C with B chosen and a saved position of 120000
                        // ms gives seekTo(1, 120000), two minutes into B. With no match the index
                        // is 0, but the saved position still applies.
                        val position = book.progress?.position ?: 0L
                        val initialIndex = if (currentlyPlayingMediaItem == null) 0 else playlistMediaItems.indexOf(currentlyPlayingMediaItem)
                        // Set before the new source is attached, so QueueNavigator reads
                        // descriptions that match the new timeline.
                        currentPlaylistItems = playlistMediaItems
                        player.stop()
                        val dataSourceFactory = dataSourceFactoryLazy.value
                        val concatenatingMediaSource = ConcatenatingMediaSource()
                        // Sources are added in playlist order, so window i plays entry i.
                        for (mediaItem in playlistMediaItems) {
                            val source = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(mediaItem.getString(
                                            MediaMetadataCompat.METADATA_KEY_MEDIA_URI
                                        ))))
                            concatenatingMediaSource.addMediaSource(source)
                        }
                        player.setMediaSource(concatenatingMediaSource)
                        player.prepare()
                        // The seek comes after prepare, and playback starts whatever playWhenReady
                        // the caller passed.
                        player.seekTo(initialIndex, position)
                        player.playWhenReady = true
                    }
                    currentBook = book
                    // Recorded only after a successful book lookup, for the resume check above.
                    currentUri = Uri.parse(mediaId)
                }
            }
        }

        /**
         * Search and URI prepares are accepted and do nothing.
         */
        override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) = Unit
        override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) = Unit
    }
    /**
     * Listen for notification events.
     */
    private inner class NotificationListener : PlayerNotificationManager.NotificationListener {

        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean
        ) {
            // Only an ongoing notification promotes the service, and only once while the flag is
            // set. startForegroundService makes it a started service, so it outlives unbinding
            // clients. From Q on, the media playback type is declared.
            if (ongoing && !isForegroundService) {
                ContextCompat.startForegroundService(
                    applicationContext,
                    Intent(applicationContext, this@NewMediaPlayerService.javaClass)
                )

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
                } else {
                    startForeground(notificationId, notification)
                }

                isForegroundService = true
            }
        }

        /**
         * Any cancellation, by the user or not, drops the foreground state, removes the
         * notification and stops the service.
         */
        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            stopForeground(true)
            isForegroundService = false
            stopSelf()
        }
    }

    /**
     * Stops playback when the app's task is swiped away. The service itself is not stopped here.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        player.stop()
    }

    /**
     * Listen for events from ExoPlayer.
     */
    private inner class PlayerListener : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Buffering and ready keep the notification shown. Every other state, such as idle or
            // ended, hides it.
            when (playbackState) {
                Player.STATE_BUFFERING,
                Player.STATE_READY -> {
                    notificationManager.showNotificationForPlayer(player)
                    if (playbackState == Player.STATE_READY) {
                        // Save the current chapter and position in the book's progress.
                        currentBook?.run {
                            // The saved chapter is the url of the download at the current
                            // window index. This relies on downloads() keeping the same order as
                            // the playlist that was built from it.
                            val chapter = downloads()[player.currentMediaItemIndex]?.url
                            val position: Long? = player.currentPosition
                            // The transaction opens and commits on every ready event, including
                            // after seeks. It writes nothing when the chapter is null or empty, or
                            // when the book has no progress object.
                            BookRepository.realm.beginTransaction()
                            if (chapter != null && chapter.isNotEmpty() && position != null) {
                                progress?.apply {
                                    this.location = chapter
                                    this.position = position
                                }
                            }
                            BookRepository.realm.commitTransaction()
                        }

                        // Passing false keeps the notification visible while no longer pinning the
                        // service in the foreground.
                        if (!playWhenReady) {
                            // If playback is paused, we remove the foreground state which allows the
                            // notification to be dismissed.
                            stopForeground(false)
                            isForegroundService = false
                        }
                    }
                }
                else -> {
                    notificationManager.hideNotification()
                }
            }
        }
    }

    /**
     * Returns the "root" media ID that the client should request to get the list of
     * [MediaBrowserCompat.MediaItem]s to browse/play.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // Every client gets a root whose id is the app name string, with no extras. The caller's
        // package and uid are not checked.
        return BrowserRoot(getString(R.string.app_name), null)
    }

    /**
     * Browsing is not supported: the result is always an empty list.
     */
    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // Browsing is not supported, so every parent id returns an empty list.
        result.sendResult(mutableListOf())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only defers to the base class, so start commands are handled as the base service handles
        // them.
        return super.onStartCommand(intent, flags, startId)
    }

    private inner class QueueNavigator(
        mediaSession: MediaSessionCompat
    ) : TimelineQueueNavigator(mediaSession) {

        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
            // windowIndex indexes currentPlaylistItems directly. This relies on the list being
            // built in the same order as the concatenated sources.
            return currentPlaylistItems[windowIndex].description
        }
    }

}
