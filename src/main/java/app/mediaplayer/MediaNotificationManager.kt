/*
 * Drives a media-style notification through an ExoPlayer PlayerNotificationManager, using
 * notification id 45881 on a low-importance channel that is created on Android O and later when it
 * is missing. The notification appears when a player is attached and goes away when the player is
 * detached. startNotificationIfNeeded attaches the player only if no notification with that id is
 * active. Title, subtitle, tap intent and artwork come from the session metadata through a
 * MediaControllerCompat, and artwork is fetched with Picasso and cached together with its URI.
 */
package app.mediaplayer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.service.notification.StatusBarNotification
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import kotlinx.coroutines.Job
import com.ebooksstudio.free.books.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class MediaNotificationManager(
    context: Context,
    sessionToken: MediaSessionCompat.Token,
    listener: PlayerNotificationManager.NotificationListener
) {
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * These hold the last artwork loaded and the URI it came from. getCurrentLargeIcon returns the
     * bitmap while the current icon URI still equals this one.
     */
    private var artworkUri: Uri? = null
    private var artworkBitmap: Bitmap? = null
    // Picasso holds a target weakly: the one loading the artwork is kept here until it is done.
    private var artworkTarget: Target? = null

    /**
     * The id and channel id here must match the id scanned in startNotificationIfNeeded and the
     * channel created in init.
     */
    private val playerNotification =
        PlayerNotificationManager.Builder(context, 45881, "com.free.ebooks.app.NOW_PLAYING").apply {
            setNotificationListener(listener)
            setSmallIconResourceId(R.drawable.ic_notification_audiobook)
            setPlayActionIconResourceId(R.drawable.exo_notification_play)
            setPauseActionIconResourceId(R.drawable.exo_notification_pause)
            setStopActionIconResourceId(R.drawable.exo_notification_stop)
            setRewindActionIconResourceId(R.drawable.exo_notification_rewind)
            setFastForwardActionIconResourceId(R.drawable.exo_notification_fastforward)
            setPreviousActionIconResourceId(R.drawable.exo_notification_previous)
            setNextActionIconResourceId(R.drawable.exo_notification_next)
            setMediaDescriptionAdapter(
                MediaDescriptionAdapter(MediaControllerCompat(context, sessionToken))
            )
        }.build()

    init {
        // Channels exist only from API 26, so older versions skip this, and an existing channel is
        // not created again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel("com.free.ebooks.app.NOW_PLAYING") == null) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        "com.free.ebooks.app.NOW_PLAYING",
                        context.getString(R.string.notification_channel),
                        NotificationManager.IMPORTANCE_LOW
                    ).apply {
                        description = context.getString(R.string.notification_channel_description)
                    }
                )
            }
        }

        playerNotification.setMediaSessionToken(sessionToken)
        // Icons are set for rewind and fast-forward, but these two buttons are switched off.
        playerNotification.setUseRewindAction(false)
        playerNotification.setUseFastForwardAction(false)
    }

    // Attaches the player only when the notification is not already shown
    fun startNotificationIfNeeded(player: Player) {
        var notification: StatusBarNotification? = null
        // return@forEach only ends the current lambda call, so the scan goes on; any match on the
        // id leaves notification non-null.
        notificationManager.activeNotifications.forEach {
            if (it.id == 45881) {
                notification = it
                return@forEach
            }
        }
        // Example: with notification 45881 already active, the player is not attached again.
        if (notification == null) {
            playerNotification.setPlayer(player)
        }
    }

    fun showNotificationForPlayer(player: Player) {
        playerNotification.setPlayer(player)
    }

    // Detaching the player cancels the notification
    fun hideNotification() {
        playerNotification.setPlayer(null)
    }

    private inner class MediaDescriptionAdapter(private val controller: MediaControllerCompat) :
        PlayerNotificationManager.MediaDescriptionAdapter {

        /**
         * Tapping the notification opens the session's activity, or does nothing if the session
         * set none.
         */
        override fun createCurrentContentIntent(player: Player): PendingIntent? =
            controller.sessionActivity

        /**
         * Placeholder text is shown when the metadata, its description or the field is missing.
         */
        override fun getCurrentContentText(player: Player): CharSequence = controller.metadata?.description?.subtitle?.toString() ?: "Empty subtitle"

        override fun getCurrentContentTitle(player: Player): CharSequence = controller.metadata?.description?.title?.toString() ?: "Empty title"

        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
            // Example: the first call with icon URI A and no cache starts a load and returns null.
            // Once loaded, the bitmap goes to callback and the cache holds A, so later calls for A
            // return it directly. When both URIs are null, no load starts and null comes back.
            if (controller.metadata?.description?.iconUri != artworkUri) {
                Picasso.get().load(controller.metadata?.description?.iconUri).into(
                    object : Target {
                        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                            bitmap?.let {
                                artworkUri = controller.metadata.description.iconUri
                                artworkBitmap = it
                                callback.onBitmap(bitmap)
                            }
                        }

                        // A failed load leaves the cache unchanged, so the next call for the same
                        // URI tries again.
                        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        }

                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                        }
                    }.also { artworkTarget = it })
                // Null means no large icon until callback.onBitmap delivers the loaded one.
                return null
            }
            return artworkBitmap
        }
    }
}
