/*
 * Drives NewMediaPlayerService the way a client does. connect binds the service, connects a
 * MediaBrowserCompat and builds a MediaControllerCompat on its session token; tests then send
 * commands through the controller's transport controls. Each book has three parts, which are
 * silent WAV files on disk, and is stored in a fresh Realm that the service reads. Results come
 * from four places: the controller's playback state, the service's ExoPlayer, the progress saved
 * on the book, and the service's foreground and notification state. Player work is asynchronous,
 * so every check after a command waits in idleUntil, which alternately advances the main looper's
 * clock and sleeps.
 */
package com.free.ebooks.app.mediaplayer

import android.app.NotificationManager
import android.content.ComponentName
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.model.Book
import app.model.Download
import app.repository.BookRepository
import com.free.ebooks.app.activities.PlayerSession
import com.free.ebooks.app.activities.TestTransportControls
import com.google.android.exoplayer2.Player
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestTransportControls::class])
class NewMediaPlayerServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: NewMediaPlayerService
    private lateinit var browser: MediaBrowserCompat
    private lateinit var controller: MediaControllerCompat

    @Before
    fun connect() {
        // The default Realm file is deleted before any instance is opened on it, so each test
        // starts with no books.
        Realm.deleteRealm(RealmConfiguration.Builder().build())
        BookRepository.realm = Realm.getDefaultInstance()
        // bound as BaseMediaActivity's MediaBrowserCompat binds it
        service = PlayerSession.bind(NewMediaPlayerService::class.java) { ReflectionHelpers.getField(it, "mediaSession") }
        browser = MediaBrowserCompat(app, ComponentName(app, NewMediaPlayerService::class.java), MediaBrowserCompat.ConnectionCallback(), null)
        browser.connect()
        // The connection completes on the main looper, and the session token exists only once it
        // has.
        shadowOf(Looper.getMainLooper()).idle()
        controller = MediaControllerCompat(app, browser.sessionToken)
    }

    @After
    fun release() {
        service.onDestroy()
    }

    /**
     * A silent 5 min WAV on disk: a part that has been downloaded. Robolectric's audio output takes audio as
     * fast as it comes, so a playing part jumps ahead by what is loaded (a minute or two here).
     */
    private fun wav(name: String): String {
        // 8000 samples a second, 2 bytes each, for 300 seconds: 4,800,000 bytes of audio.
        val size = 8000 * 2 * 300
        // The header is 44 bytes. The RIFF size counts everything after the header's first 8
        // bytes, so it is 36 plus the data size. The fmt chunk gives PCM, one channel, 8000 Hz,
        // 16000 bytes a second and 2-byte frames of 16 bits. allocate leaves the data as zeros,
        // which is silence.
        val data = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + size)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(size)
        // There is one file per book and part name, so parts of different books never share a
        // path.
        return File(app.filesDir, name).apply { writeBytes(data.array()) }.absolutePath
    }

    private fun audiobook(id: String, stored: Boolean = true) = Book(bookId = id, title = "Stories", author = "Someone").apply {
        // kept out of name order: the queue follows the list
        for (name in listOf("c", "a", "b")) downloads.add(Download(title = name, url = "archive.org/download/$id/$name.mp3", localPath = wav("$id-$name.wav")))
        // The service finds stored books in the repository; stored = false keeps the book out of
        // it.
        if (stored) BookRepository.realm.executeTransaction { it.copyToRealm(this) }
    }

    private val controls get() = controller.transportControls

    /** The clients' playFromMediaId (TestTransportControls hands it to the session). */
    private fun play(part: Download?, action: PlaybackAction) = controls.playFromMediaId(
        "https://" + (part?.url ?: action.audiobook.progress!!.location), Bundle().apply { putParcelable("audiobook.part.action.key", action) })

    /** Paused at once, the player readies where the service put it and stays there. */
    private fun start(part: Download?, action: PlaybackAction) {
        play(part, action)
        controls.pause()
        // Runs the queued play and pause before waiting for the player.
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil("ready") { player.playbackState == Player.STATE_READY }
    }

    private fun idleUntil(what: String, done: () -> Boolean) {
        // Runs up to 1000 rounds, each with 100 ms on the looper and 2 ms of real time for the
        // player's own threads. On failure the message shows the last playback state.
        repeat(1000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(2)
        }
        fail("no $what: ${controller.playbackState}")
    }

    private val state get() = controller.playbackState

    /**
     * player is a by-lazy property, and Kotlin keeps its delegate in the field player$delegate.
     * Reading value creates the player if it does not exist yet.
     */
    private val player get() = ReflectionHelpers.getField<Lazy<Player>>(service, "player\$delegate").value

    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun aPartPlaysInTheForegroundAndItsPlaceIsSaved() {
        assertEquals("Free Books", browser.root)
        val book = audiobook("b1")
        // the session as it stands when playback starts (Robolectric's audio output soon stalls it)
        var started: PlaybackStateCompat? = null
        player.addListener(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                // Only the first playing event is kept, so later stalls do not overwrite it.
                if (player.isPlaying && started == null) started = state
            }
        })
        play(book.downloads[1], PlaybackAction.PlayAudiobookPart(book, book.downloads[1]))
        idleUntil("playing") { started != null }
        assertEquals(PlaybackStateCompat.STATE_PLAYING, started!!.state)
        // downloads[1] is the part named a, second in the list. The queue item id therefore
        // follows the list's order, not the names.
        assertEquals(1L, started!!.activeQueueItemId)
        // the book's parts are the queue; the part is saved once ready
        assertEquals(book.downloads.map { it.localPath }, (0 until player.mediaItemCount).map { player.getMediaItemAt(it).localConfiguration!!.uri.toString() })
        assertEquals(book.downloads[1].url, book.progress!!.location)
        // Playing puts the service in the foreground with its notification.
        idleUntil("foreground") { shadowOf(service).lastForegroundNotification != null }
        assertEquals("com.free.ebooks.app.NOW_PLAYING", notifications.single().channelId)

        controls.pause()
        controls.seekTo(60_000L)
        // Waits until the seek lands exactly at 60 s with the player paused, so the saved position
        // below is the seek's.
        idleUntil("paused at 1:00") { player.playbackState == Player.STATE_READY && !player.playWhenReady && player.currentPosition == 60_000L }
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state.state)
        val saved = BookRepository.getBook("b1")!!.progress!!
        assertEquals(listOf(book.downloads[1].url, 60_000L), listOf(saved.location, saved.position))
        assertTrue(book.hasSavedProgress())
        // paused, the notification stays but may be swiped away
        assertTrue(shadowOf(service).isForegroundStopped)
        assertEquals(1, notifications.size)
    }

    /** Paused, the service leaves the foreground; played again, it goes back there. */
    @Test
    fun aPartResumedAfterAPauseGoesBackToTheForeground() {
        val book = audiobook("b1")
        play(book.downloads[0], PlaybackAction.PlayAudiobookPart(book, book.downloads[0]))
        idleUntil("foreground") { shadowOf(service).lastForegroundNotification != null }
        controls.pause()
        idleUntil("paused") { shadowOf(service).isForegroundStopped }
        controls.play()
        idleUntil("foreground again") { !shadowOf(service).isForegroundStopped }
    }

    @Test
    fun continueListeningStartsAtTheSavedPartAndPosition() {
        val book = audiobook("b1")
        // The progress is changed in a transaction on the stored book before continuing.
        BookRepository.realm.executeTransaction {
            book.progress!!.location = book.downloads[2].url!!
            book.progress!!.position = 200_000
        }
        // No part is given, so the saved location becomes the media id. Playback opens at index 2
        // and then moves to 200 s, which lies within the part's 300 s.
        start(null, PlaybackAction.ContinueListenAudiobook(book))
        assertEquals(2, player.currentMediaItemIndex)
        assertEquals(200_000L, player.currentPosition)
        // Starting at that place saves the same place back.
        assertEquals(listOf(book.downloads[2].url, 200_000L), listOf(book.progress!!.location, book.progress!!.position))
    }

    @Test
    fun transportControlsSkipThroughThePartsInTheirOrderAndStop() {
        val book = audiobook("b1")
        start(book.downloads[0], PlaybackAction.PlayAudiobookPart(book, book.downloads[0]))
        // paused, each skip lands at the start of a part; the part reached is saved
        for ((command, part) in listOf("Next" to 1, "Next" to 2, "Previous" to 1)) {
            // Next from 0 reaches 1, then 2, and Previous from 2 returns to 1. The position is at
            // a part's start, so Previous changes part rather than restarting the current one.
            if (command == "Next") controls.skipToNext() else controls.skipToPrevious()
            idleUntil("$command to $part") { player.currentMediaItemIndex == part && player.playbackState == Player.STATE_READY }
            assertEquals(book.downloads[part].url, book.progress!!.location)
        }
        // Stop leaves the player idle, the session in STATE_NONE, no notification posted, and the
        // service stopped by itself.
        controls.stop()
        idleUntil("stop") { player.playbackState == Player.STATE_IDLE }
        assertEquals(PlaybackStateCompat.STATE_NONE, state.state)
        assertTrue(notifications.isEmpty())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theSavedProgressPicksThePartToContinue() {
        val book = audiobook("b1")
        // Each call rewrites the saved place, opens the book anew with ContinueListenAudiobook and
        // returns the part the player is on.
        fun continueFrom(location: String, position: Long): Int {
            BookRepository.realm.executeTransaction {
                book.progress!!.location = location
                book.progress!!.position = position
            }
            start(null, PlaybackAction.ContinueListenAudiobook(book))
            return player.currentMediaItemIndex
        }
        // no saved position: the first part, wherever the saved part is
        assertEquals(0, continueFrom(book.downloads[2].url!!, -1))
        // no saved part, or one the book no longer has: the first part
        assertEquals(0, continueFrom("", 5_000))
        // A url that is not among the book's parts falls back to the first part, as an empty one
        // does.
        assertEquals(0, continueFrom("archive.org/download/b1/gone.mp3", 5_000))
        // A known part with a saved position continues at that part, here index 1.
        assertEquals(1, continueFrom(book.downloads[1].url!!, 5_000))
    }

    @Test
    fun anAudiobookMissingFromTheRepositoryQueuesNothing() {
        // the copy the client sends comes through a parcel, which leaves the parts behind
        val book = audiobook("b2", stored = false)
        // The repository has no b2 to take the parts from, so the player gets no items and ends at
        // once.
        play(book.downloads[1], PlaybackAction.PlayAudiobookPart(book, book.downloads[1]))
        idleUntil("end") { player.playbackState == Player.STATE_ENDED }
        assertEquals(0, player.mediaItemCount)
        // With nothing played, no notification is posted, and playing does not store the book.
        assertTrue(notifications.isEmpty())
        assertNull(BookRepository.getBook("b2"))
    }
}
