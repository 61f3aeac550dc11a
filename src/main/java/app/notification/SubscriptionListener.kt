/*
 * Completion listener for a topic subscription. Only a successful one stores the current offset,
 * in hours, under "n.TZ".
 */
package app.notification

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Once the device is subscribed to a topic of its time zone, the offset is stored as "n.TZ", so the
 * home screen can leave the old offset's topics when the zone changes.
 */
class SubscriptionListener(private val context: Context, private val topic: String) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        // After a failed subscription the old offset stays stored.
        if (task.isSuccessful) {
            context.topicPreferences.edit().putInt("n.TZ", TopicSubscriptions.timezoneOffsetHours()).apply()
        }
    }
}
