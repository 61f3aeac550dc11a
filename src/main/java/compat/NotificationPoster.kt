/*
 * Wraps a NotificationManagerCompat made once from the given context; posting again with the same
 * id replaces the notification shown.
 */
package compat

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Posts notifications through NotificationManagerCompat. */
class NotificationPoster(context: Context) {
    private val manager = NotificationManagerCompat.from(context)

    fun notify(id: Int, notification: Notification) = manager.notify(id, notification)
}
