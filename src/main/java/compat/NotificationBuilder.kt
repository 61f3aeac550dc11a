/*
 * Collects a notification's custom views, priority, tap intent, icon and flags in mutable fields,
 * then build() copies them into a NotificationCompat.Builder for the given channel.
 */
package compat

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat

/**
 * A notification put together by setting its parts, then built with NotificationCompat.Builder.
 * notification holds the status-bar icon and the flags; without an icon of its own it shows the
 * app's.
 */
class NotificationBuilder(private val context: Context, private val channelId: String) {
    var contentView: RemoteViews? = null
    var bigContentView: RemoteViews? = null
    var priority: Int = NotificationCompat.PRIORITY_DEFAULT
    var contentIntent: PendingIntent? = null
    /**
     * Only a holder for icon and flags; build() reads them from it and never returns this object.
     */
    val notification = Notification()

    fun setFlag(mask: Int, value: Boolean) {
        // Sets or clears the mask bits and leaves the others: with flags 0x11, setFlag(0x10,
        // false) gives 0x01.
        notification.flags = if (value) notification.flags or mask else notification.flags and mask.inv()
    }

    fun build(): Notification = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(if (notification.icon != 0) notification.icon else context.applicationInfo.icon)
        .setCustomContentView(contentView)
        .setCustomBigContentView(bigContentView)
        .setPriority(priority)
        .setContentIntent(contentIntent)
        .setAutoCancel(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
        .build()
}
